/*
 * Opens the Astuces and Materiel tabs through MainTest.openTab and inspects the blocks each one
 * puts in LinearLayout_main. In Astuces, only blocks 7 and 8 carry a fourth child: a tutorial
 * button that stays hidden until the block's title is tapped. That button opens a dialog loading a
 * page from the assets, and the test closes each dialog before moving to the next block.
 */
package com.quaririx.aideshot;

import static com.quaririx.aideshot.MainTest.openTab;
import static com.quaririx.aideshot.MainTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Astuces and Materiel tabs and the tutorial dialog, reached through Main's tab buttons. */
@RunWith(RobolectricTestRunner.class)
public class ContentTabsTest {

	@Test
	public void astucesShowTenTipsAndOnlyTwoOpenATutorial() {
		Main main = openTab(R.id.btn_astuces, R.id.btn_astuces_line, Astuces.class);
		assertEquals(10, ((ViewGroup) main.findViewById(R.id.LinearLayout_main)).getChildCount());
		for (int i = 0; i < 10; i++) {
			// Blocks 7 and 8 hold four children and the rest three: title, images, text, plus the
			// tutorial button.
			assertEquals("row " + i, i == 7 || i == 8 ? 4 : 3, row(main, i).getChildCount());
		}

		// Index i - 7 maps block 7 to the first page and block 8 to the second.
		String[] pages = {"tuto_hdr.html", "tuto_digital_blending.html"};
		for (int i = 7; i <= 8; i++) {
			Button tuto = (Button) row(main, i).getChildAt(3);
			assertEquals("Tuto complet", tuto.getText().toString());
			assertEquals(View.GONE, tuto.getVisibility());
			// Tapping the title row unfolds the block, and that is what makes the button visible.
			row(main, i).getChildAt(0).performClick();
			assertEquals(View.VISIBLE, tuto.getVisibility());

			tuto.performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			WebView page = (WebView) dialog.findViewById(R.id.webView_tuto);
			assertEquals("file:///android_asset/" + pages[i - 7], shadowOf(page).getLastLoadedUrl());
			// The tutorial dialog hides the photo that the About dialog in OptionsTest shows.
			assertEquals(View.GONE, dialog.findViewById(R.id.image_html_custom_dialog).getVisibility());
			dialog.findViewById(R.id.dialogButtonOK).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void materielShowsFiveRows() {
		Main main = openTab(R.id.btn_materiel, R.id.btn_materiel_line, Materiel.class);
		assertEquals(5, ((ViewGroup) main.findViewById(R.id.LinearLayout_main)).getChildCount());
		// the remote control row shows both of its images
		assertEquals(2, ((ViewGroup) row(main, 4).getChildAt(1)).getChildCount());
	}
}
