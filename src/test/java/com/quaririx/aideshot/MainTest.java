/*
 * Starts Main the way the app does and checks its launch behaviour. This covers the default
 * preferences it writes, the Bases tab it opens first, the changelog that shows only until
 * acknowledged, restoring saved settings, folding and unfolding rows, and zooming a row image. Its
 * static helpers are shared by the other test classes. Those classes launch Main, switch tabs with
 * openTab, reach a content block with row and read a shown image back with drawableOf. Every check
 * reads the same preferences file, so values written in one step are visible to the next launch.
 */
package com.quaririx.aideshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Launch, the Bases tab and the image zoom, through Main as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The preferences file the tests read Main's settings from. Writing to it before launch seeds
	 * the values Main will find.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mes_prefs_aideshot", Context.MODE_PRIVATE);
	}

	/**
	 * setup() drives the activity through create, start and resume, so the returned Main already
	 * shows its first tab.
	 */
	static Main launch() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Launches Main, taps a tab button and checks that its fragment and only its indicator show. */
	static Main openTab(int button, int line, Class<?> fragment) {
		// Each call starts a fresh Main. A tab is therefore always reached from the launch tab,
		// Bases, which is why the Bases indicator must turn invisible.
		Main main = launch();
		main.findViewById(button).performClick();
		// The fragment transaction started by the click runs on the main looper, so it must be
		// drained before findFragmentById sees the new fragment.
		idle();
		assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.contenu).getClass());
		assertEquals(View.VISIBLE, main.findViewById(line).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_bases_line).getVisibility());
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Block i of a content tab: title row, images, text, then the tutorial button if any. */
	static ViewGroup row(Main main, int i) {
		return (ViewGroup) ((ViewGroup) main.findViewById(R.id.LinearLayout_main)).getChildAt(i);
	}

	/**
	 * Robolectric records the resource id a drawable was built from. That lets a test compare what
	 * an ImageView shows with an R.drawable id.
	 */
	static int drawableOf(View imageView) {
		return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchWritesDefaultsShowsBasesAndTheChangelogOnce() {
		Main main = launch();

		// A first launch stores these defaults: Bases as the start tab, rows folded, a scale of 25
		// and empty notes.
		assertEquals("Bases", prefs().getString("onglet_choisi", null));
		assertEquals("Non", prefs().getString("contenu_deplie", null));
		assertEquals("25", prefs().getString("echelle_contenu", null));
		assertEquals("", prefs().getString("notes", null));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contenu) instanceof Bases);
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_bases_line).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_outils_line).getVisibility());

		Dialog changelog = ShadowDialog.getLatestDialog();
		assertTrue(changelog.isShowing());
		assertTrue(((TextView) changelog.findViewById(R.id.text)).getText().toString().startsWith("v2.1.1"));
		// The changelog flag stays "Non" while the dialog is open and turns "Oui" only when OK is
		// tapped.
		assertEquals("Non", prefs().getString("changelog_vu_v2.1.1", null));
		changelog.findViewById(R.id.dialogButtonOK).performClick();
		assertFalse(changelog.isShowing());
		assertEquals("Oui", prefs().getString("changelog_vu_v2.1.1", null));

		// Clearing the recorded dialogs makes the null check meaningful. After the second launch,
		// no changelog dialog appears because the flag already reads "Oui".
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void recreatedMainHoldsOneTab() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		controller.recreate();
		idle();
		Main main = controller.get();

		// One child in contenu proves the recreated activity did not add a second Bases fragment
		// on top of the restored one.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.contenu)).getChildCount());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contenu) instanceof Bases);
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_bases_line).getVisibility());
	}

	@Test
	public void launchKeepsSavedValues() {
		// commit() writes synchronously, so Main reads these values on its first launch instead of
		// the defaults.
		prefs().edit().putString("echelle_contenu", "0").putString("contenu_deplie", "Oui").commit();
		Main main = launch();

		assertEquals("0", prefs().getString("echelle_contenu", null));
		// 0 gives a scale of 0.75 and "Oui" starts every row expanded
		TextView text = (TextView) row(main, 0).getChildAt(2);
		// A stored scale of 0 shrinks the base text size to three quarters.
		float size = main.getResources().getDimensionPixelSize(R.dimen.TV_Content_Text_Size) * 0.75f;
		assertEquals(size, text.getTextSize(), 0.01f);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(R.drawable.puce_bas, drawableOf(((ViewGroup) row(main, 0).getChildAt(0)).getChildAt(0)));
	}

	@Test
	public void basesRowsStartFoldedAndTitleTapTogglesThem() {
		Main main = launch();
		ViewGroup block = row(main, 1);
		ViewGroup title = (ViewGroup) block.getChildAt(0);

		// Bases lays out seven blocks, each starting folded with its images and text gone and the
		// closed chevron shown.
		assertEquals(7, ((ViewGroup) main.findViewById(R.id.LinearLayout_main)).getChildCount());
		assertEquals(3, block.getChildCount()); // no tutorial button in Bases
		assertEquals(main.getString(R.string.Les_Bases_T2), ((TextView) title.getChildAt(1)).getText().toString());
		assertEquals(View.GONE, block.getChildAt(1).getVisibility());
		assertEquals(View.GONE, block.getChildAt(2).getVisibility());
		assertEquals(R.drawable.puce, drawableOf(title.getChildAt(0)));

		title.performClick();
		assertEquals(View.VISIBLE, block.getChildAt(1).getVisibility());
		assertEquals(View.VISIBLE, block.getChildAt(2).getVisibility());
		assertEquals(R.drawable.puce_bas, drawableOf(title.getChildAt(0)));

		// A second tap folds the block again, so the title acts as a toggle and the chevron
		// follows it.
		title.performClick();
		assertEquals(View.GONE, block.getChildAt(2).getVisibility());
		assertEquals(R.drawable.puce, drawableOf(title.getChildAt(0)));
	}

	@Test
	public void rowImageTapZoomsAndTapOnZoomCloses() {
		Main main = launch();
		// the row with the focale topic shows two images
		ViewGroup images = (ViewGroup) row(main, 4).getChildAt(1);
		assertEquals(2, images.getChildCount());

		// Only the second image of this block is tapped. The zoom dialog must show that exact
		// drawable and close on a tap on itself.
		images.getChildAt(1).performClick();
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(zoom.isShowing());
		ImageView image = (ImageView) zoom.findViewById(R.id.image);
		assertEquals(R.drawable.coef_focale, drawableOf(image));

		image.performClick();
		assertFalse(zoom.isShowing());
	}
}
