/*
 * Checks the Outils tab, which turns a pixel size into print dimensions. The size comes from the
 * two fields, from the camera list or from the custom size saved in Options. Valider fills three
 * result lines at 300, 150 and 75 DPI and reveals the result area with advice. An empty field or a
 * missing saved size only raises a toast and leaves the results hidden.
 */
package com.quaririx.aideshot;

import static com.quaririx.aideshot.MainTest.idle;
import static com.quaririx.aideshot.MainTest.openTab;
import static com.quaririx.aideshot.MainTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Outils tab, opened from Main's tab button. */
@RunWith(RobolectricTestRunner.class)
public class OutilsTest {

	Main main;

	/**
	 * Each test opens its own Main straight on the Outils tab through MainTest.openTab.
	 */
	Main outils() {
		main = openTab(R.id.btn_outils, R.id.btn_outils_line, Outils.class);
		return main;
	}

	void type(int field, String text) {
		((EditText) main.findViewById(field)).setText(text);
	}

	String text(int view) {
		return ((TextView) main.findViewById(view)).getText().toString();
	}

	@Test
	public void validerGivesThePrintSizeAtThreeResolutions() {
		outils();
		assertEquals(View.GONE, main.findViewById(R.id.linearlayout_donnees).getVisibility());
		type(R.id.editText_resolutionX, "6000");
		type(R.id.editText_resolutionY, "4000");
		main.findViewById(R.id.bouton_valider).performClick();

		assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_donnees).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.textView_conseils).getVisibility());
		// Centimetres are pixels divided by DPI times 2.54. For example, 6000 / 300 * 2.54 = 50.8,
		// and 4000 / 300 * 2.54 = 33.866, which shows as 33.87.
		assertEquals("50.8 cm   x   33.87 cm    à   300  DPI", text(R.id.textView_donnees_300));
		// Halving the DPI doubles each side: 50.8 becomes 101.6, then 203.2 at 75 DPI.
		assertEquals("101.6 cm   x   67.73 cm    à   150  DPI", text(R.id.textView_donnees_150));
		assertEquals("203.2 cm   x   135.47 cm    à   75  DPI", text(R.id.textView_donnees_75));
		assertTrue(text(R.id.textView_Label_Resultats).contains("6000 par 4000 pixels"));
		assertEquals(main.getString(R.string.ConseilsDPI), text(R.id.textView_conseils));
	}

	@Test
	public void validerWithAnEmptyFieldOnlyToasts() {
		outils();
		type(R.id.editText_resolutionX, "6000");
		main.findViewById(R.id.bouton_valider).performClick();

		// Only X was typed, so the empty Y field blocks the calculation.
		assertEquals("Entrez des valeurs avant de cliquer sur Valider svp !", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.linearlayout_donnees).getVisibility());
	}

	@Test
	public void cameraListIsSortedAfterItsTitleAndFillsTheFields() {
		outils();
		Spinner list = (Spinner) main.findViewById(R.id.spinner_liste_apn);
		assertEquals(" Liste d'appareils photo ", list.getItemAtPosition(0));
		int d800 = -1;
		// Index 0 is the title entry, and every later pair must be strictly increasing, which also
		// rules out duplicate names.
		for (int i = 1; i < list.getCount(); i++) {
			assertTrue(list.getItemAtPosition(i - 1).toString().compareTo(list.getItemAtPosition(i).toString()) < 0);
			// The entry's name ends with a space, so the match must include it.
			if (list.getItemAtPosition(i).equals("Nikon D800 ")) d800 = i;
		}

		list.setSelection(d800);
		// The selection listener runs through the main looper, so the fields fill only after it is
		// drained.
		idle();
		assertEquals("7360", text(R.id.editText_resolutionX));
		assertEquals("4912", text(R.id.editText_resolutionY));
	}

	@Test
	public void importerComputesTheSavedSizeOrToastsWithoutOne() {
		outils();
		// No size is saved yet at this point, so Importer only toasts.
		main.findViewById(R.id.button_importer).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("Entrez des valeurs dans l'onglet"));
		assertEquals(View.GONE, main.findViewById(R.id.linearlayout_donnees).getVisibility());

		prefs().edit().putString("image_perso_x", "3000").putString("image_perso_y", "2000").commit();
		main.findViewById(R.id.button_importer).performClick();
		assertEquals("3000", text(R.id.editText_resolutionX));
		assertEquals("2000", text(R.id.editText_resolutionY));
		// With the saved size, Importer fills both fields and computes at once: 3000 / 300 * 2.54
		// = 25.4 and 2000 / 300 * 2.54 = 16.93.
		assertEquals("25.4 cm   x   16.93 cm    à   300  DPI", text(R.id.textView_donnees_300));
	}

	@Test
	public void helpToastsAndLexiqueOpensTheGlossary() {
		outils();
		main.findViewById(R.id.imageView_aide).performClick();
		// The help icon shows two toasts, the last being the Aide string.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(main.getString(R.string.Aide), ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.button_lexique).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		WebView page = (WebView) dialog.findViewById(R.id.webView_tuto);
		assertEquals("file:///android_asset/lexique.html", shadowOf(page).getLastLoadedUrl());
	}
}
