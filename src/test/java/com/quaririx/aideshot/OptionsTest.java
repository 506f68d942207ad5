/*
 * Drives tab switching and every control of the Options tab through Main's buttons. Each control
 * is checked for what it writes to the shared preferences file and for what the app does with that
 * value. The start tab is read at the next launch, the fold toggle by the content tabs on their
 * next opening, and the reset button rewrites the defaults and puts every widget back without
 * extra toasts. The About dialog picks its asset page by screen size and reacts to repeated taps
 * on its photo with toasts, then a sound and a swapped image.
 */
package com.quaririx.aideshot;

import static com.quaririx.aideshot.MainTest.idle;
import static com.quaririx.aideshot.MainTest.launch;
import static com.quaririx.aideshot.MainTest.openTab;
import static com.quaririx.aideshot.MainTest.prefs;
import static com.quaririx.aideshot.MainTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Tab switching and the Options tab, from Main's tab buttons. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

	/**
	 * The Main under test, replaced by options() or launch() at the start of each test and between
	 * launches.
	 */
	Main main;

	/**
	 * Taps a tab button on the current Main and drains the looper, so the new fragment is in place
	 * before anything is read.
	 */
	void tab(int button) {
		main.findViewById(button).performClick();
		idle();
	}

	void options() {
		main = openTab(R.id.btn_options, R.id.btn_options_line, Options.class);
	}

	<T extends View> T view(int id) {
		// Unchecked cast: the caller's assignment decides the view type, and a wrong type fails
		// there with a ClassCastException.
		return (T) main.findViewById(id);
	}

	@Test
	public void eachTabButtonShowsItsFragmentAndOnlyItsIndicator() {
		main = launch();
		int[] buttons = {R.id.btn_bases, R.id.btn_astuces, R.id.btn_materiel, R.id.btn_outils, R.id.btn_options};
		int[] lines = {R.id.btn_bases_line, R.id.btn_astuces_line, R.id.btn_materiel_line, R.id.btn_outils_line, R.id.btn_options_line};
		Class<?>[] fragments = {Bases.class, Astuces.class, Materiel.class, Outils.class, Options.class};
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Walking from Options back to Bases makes every tap change tab, since launch already
		// shows Bases.
		for (int b = buttons.length - 1; b >= 0; b--) {
			// The soft keyboard is raised before each switch and must be hidden after it, so
			// switching tabs always dismisses it.
			imm.showSoftInput(main.findViewById(R.id.contenu), 0);
			tab(buttons[b]);
			assertEquals(fragments[b], main.getSupportFragmentManager().findFragmentById(R.id.contenu).getClass());
			for (int l = 0; l < lines.length; l++) {
				assertEquals(l == b ? View.VISIBLE : View.INVISIBLE, main.findViewById(lines[l]).getVisibility());
			}
			assertFalse(shadowOf(imm).isSoftInputVisible());
		}
	}

	@Test
	public void chosenDefaultTabIsStoredAndOpensNextLaunch() {
		int[] radios = {R.id.radio_astuces, R.id.radio_materiel, R.id.radio_outils};
		String[] names = {"Astuces", "Materiel", "Outils"};
		Class<?>[] fragments = {Astuces.class, Materiel.class, Outils.class};
		for (int i = 0; i < radios.length; i++) {
			// A fresh Main per radio button, so each choice is made from a new Options tab.
			options();
			((RadioGroup) view(R.id.radioGroup1)).check(radios[i]);
			assertEquals(names[i], prefs().getString("onglet_choisi", null));
			// Only the ending is checked inside the loop, because the tab name sits between the
			// quotes.
			assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("\" sélectionné par défaut."));

			// The relaunch reads the stored choice and must open that tab instead of Bases.
			main = launch();
			assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.contenu).getClass());
		}
		// The last toast is from the Outils choice: the relaunch in between shows none.
		assertEquals("Onglet \"Outils\" sélectionné par défaut.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void typedSizeAndNotesAreSavedAndShownAgain() {
		options();
		((EditText) view(R.id.editText_largeur_image_perso)).setText("4000");
		((EditText) view(R.id.editText_hauteur_image_perso)).setText("3000");
		((EditText) view(R.id.editText_notes)).setText("f/8 au trépied");
		// setText alone stores the values, so the fields save as the text changes, without any
		// confirm button.
		assertEquals("4000", prefs().getString("image_perso_x", null));
		assertEquals("3000", prefs().getString("image_perso_y", null));
		assertEquals("f/8 au trépied", prefs().getString("notes", null));

		// Leaving Options and coming back rebuilds the tab, which must reload the fields from the
		// preferences.
		tab(R.id.btn_bases);
		tab(R.id.btn_options);
		assertEquals("4000", ((EditText) view(R.id.editText_largeur_image_perso)).getText().toString());
		assertEquals("3000", ((EditText) view(R.id.editText_hauteur_image_perso)).getText().toString());
		assertEquals("f/8 au trépied", ((EditText) view(R.id.editText_notes)).getText().toString());
	}

	@Test
	public void foldToggleIsStoredAndContentTabsFollowIt() {
		options();
		ToggleButton toggle = view(R.id.ToggleButton_contenu_deplie);
		// The toggle starts unchecked because launch stores "Non" for contenu_deplie.
		assertFalse(toggle.isChecked());
		toggle.performClick();
		assertEquals("Oui", prefs().getString("contenu_deplie", null));
		assertEquals("Contenu toujours déplié: Oui", ShadowToast.getTextOfLatestToast());
		// Materiel's first block must open unfolded, showing its text at child 2.
		tab(R.id.btn_materiel);
		assertEquals(View.VISIBLE, row(main, 0).getChildAt(2).getVisibility());

		tab(R.id.btn_options);
		((ToggleButton) view(R.id.ToggleButton_contenu_deplie)).performClick();
		assertEquals("Non", prefs().getString("contenu_deplie", null));
		tab(R.id.btn_astuces);
		assertEquals(View.GONE, row(main, 0).getChildAt(2).getVisibility());
	}

	@Test
	public void seekBarStoresTheScale() {
		options();
		// The label fits 75 plus the progress: the default 25 reads 100 % and 40 reads 115 %, with
		// the progress stored as its own string.
		assertEquals("Echelle: 100 %", ((TextView) view(R.id.textView_valeur_echelle)).getText().toString());
		((SeekBar) view(R.id.seekBar_echelle_contenu)).setProgress(40);
		assertEquals("40", prefs().getString("echelle_contenu", null));
		assertEquals("Echelle: 115 %", ((TextView) view(R.id.textView_valeur_echelle)).getText().toString());
	}

	@Test
	public void resetClearsEverythingAndRestoresTheWidgetsQuietly() {
		options();
		((RadioGroup) view(R.id.radioGroup1)).check(R.id.radio_outils);
		((EditText) view(R.id.editText_largeur_image_perso)).setText("4000");
		((EditText) view(R.id.editText_notes)).setText("notes");
		((ToggleButton) view(R.id.ToggleButton_contenu_deplie)).setChecked(true);
		((SeekBar) view(R.id.seekBar_echelle_contenu)).setProgress(0);
		// Clearing the toasts raised by the changes above lets the count below see only what reset
		// itself shows.
		ShadowToast.reset();

		view(R.id.button_reset_prefs).performClick();

		// Exactly one toast proves that restoring the radio group, toggle and seek bar did not
		// fire their own change toasts.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Préférences effacées !", ShadowToast.getTextOfLatestToast());
		Map<String, ?> all = prefs().getAll();
		// Reset removes the changelog key, then writes the launch defaults back, with empty
		// strings for the size fields and notes.
		assertFalse(all.containsKey("changelog_vu_v2.1.1"));
		assertEquals("Bases", all.get("onglet_choisi"));
		assertEquals("", all.get("image_perso_x"));
		assertEquals("", all.get("notes"));
		assertEquals("Non", all.get("contenu_deplie"));
		assertEquals("25", all.get("echelle_contenu"));
		assertEquals(R.id.radio_bases, ((RadioGroup) view(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals("", ((EditText) view(R.id.editText_largeur_image_perso)).getText().toString());
		assertEquals("", ((EditText) view(R.id.editText_notes)).getText().toString());
		assertFalse(((ToggleButton) view(R.id.ToggleButton_contenu_deplie)).isChecked());
		assertEquals(25, ((SeekBar) view(R.id.seekBar_echelle_contenu)).getProgress());
		assertEquals("Echelle: 100 %", ((TextView) view(R.id.textView_valeur_echelle)).getText().toString());
	}

	Dialog about() {
		view(R.id.button_a_propos).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The title ends with the version string the test expects.
		assertEquals(main.getString(R.string.Titre_A_Propos) + "2.1.1", shadowOf(dialog).getTitle().toString());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.image_html_custom_dialog).getVisibility());
		return dialog;
	}

	static String page(Dialog dialog) {
		return shadowOf((WebView) dialog.findViewById(R.id.webView_tuto)).getLastLoadedUrl();
	}

	@Test
	public void aboutOnANormalScreenUsesTheSmallPageAndItsPhotoReactsToTaps() {
		options();
		Dialog dialog = about();
		assertEquals("file:///android_asset/a_propos_small.html", page(dialog));

		// The sound the photo plays is the raw resource fant, addressed through an
		// android.resource URI.
		DataSource fant = DataSource.toDataSource("android.resource://com.quaririx.aideshot/" + R.raw.fant);
		// The shadow player only prepares sources it has info for, so a 400 ms clip is registered
		// here.
		ShadowMediaPlayer.addMediaInfo(fant, new ShadowMediaPlayer.MediaInfo(400, 0));
		final MediaPlayer[] played = new MediaPlayer[1];
		// The listener captures the MediaPlayer that the dialog creates, so its state can be
		// checked after the taps.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played[0] = player);

		View photo = dialog.findViewById(R.id.image_html_custom_dialog);
		String[] toasts = {"Ne pas toucher s'il vous plaît.", "Stoppez ça tout de suite.", "HEY ! Y'EN A MARRE HEIN !!!"};
		for (int tap = 1; tap <= 30; tap++) {
			photo.performClick();
			// Toasts come at taps 1, 10 and 20. tap / 10 maps them to indices 0, 1 and 2 of the
			// messages, and the total of three shows no other tap toasts.
			if (tap == 1 || tap == 10 || tap == 20) {
				assertEquals(toasts[tap / 10], ShadowToast.getTextOfLatestToast());
			}
			// The swapped image stays hidden for the first 29 taps, and only tap 30 shows it.
			if (tap < 30) {
				assertEquals(View.GONE, dialog.findViewById(R.id.imageView_lol).getVisibility());
			}
		}
		assertEquals(3, ShadowToast.shownToastCount());
		// At tap 30 the sound plays, the page layout is hidden and imageView_lol appears.
		assertTrue(played[0].isPlaying());
		assertEquals(fant, shadowOf(played[0]).getDataSource());
		assertEquals(View.GONE, dialog.findViewById(R.id.LinearLayout_html_custom_dialog).getVisibility());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageView_lol).getVisibility());
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void aboutOnAnXlargeScreenUsesTheFullPage() {
		options();
		Dialog dialog = about();
		assertEquals("file:///android_asset/a_propos.html", page(dialog));
		// The xlarge qualifier switches to the full page and a dialog window 700 wide.
		assertEquals(700, dialog.getWindow().getAttributes().width);
	}
}
