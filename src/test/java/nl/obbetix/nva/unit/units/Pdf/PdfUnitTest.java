/*
 * Tests of the PDF unit, unit 9. Its grid shows a title and a preview for each document, and a
 * click on a cell starts PDFViewerActivityGV with the document URL in "linktovisit". The viewer is
 * then built by hand from that intent, and the test checks that it loads the URL-encoded link
 * through the Google Docs viewer. A viewer started without that extra finishes at once.
 */
package nl.obbetix.nva.unit.units.Pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;
import nl.obbetix.main.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class PdfUnitTest extends StandInTest {
	@Test
	public void gridShowsTheDocumentsAndATapOpensTheViewer() throws Exception {
		ObbeTix app = Screen.start();
		GridView grid = (GridView) Screen.open(app, 9).getChildAt(0);
		assertEquals(2, grid.getChildCount());
		View cell = grid.getChildAt(1);
		assertEquals("Onderhoud", ((TextView) cell.findViewById(R.id.pdfTitle)).getText().toString());
		// The preview is a decoded bitmap of width 60, so the cell really loaded the image, not
		// just a placeholder.
		assertEquals(60, ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.pdfPreview)).getDrawable()).getBitmap().getWidth());

		// This is performClick rather than raw touches, so the test goes through the cell's click
		// listener.
		cell.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("http://cms.example/cms/applications/obbetix/pdfs/onderhoud.pdf", intent.getStringExtra("linktovisit"));
		// Robolectric only records the started intent, so the activity is built and set up by hand
		// with that same intent.
		PDFViewerActivityGV viewer = Robolectric.buildActivity(PDFViewerActivityGV.class, intent).setup().get();
		// The link is percent-encoded as a query value, colon as %3A and slash as %2F, so its own
		// slashes and colons do not break the viewer URL.
		assertEquals("https://docs.google.com/viewer?embedded=true&url=http%3A%2F%2Fcms.example%2Fcms%2Fapplications%2Fobbetix%2Fpdfs%2Fonderhoud.pdf",
				shadowOf(viewer.webView).getLastLoadedUrl());

		// a pinch's moves keep the zoom on
		MotionEvent.PointerCoords[] fingers = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// This is a MOVE with two pointers, ids 0 and 1, both at the origin: a pinch in progress.
		// Afterwards built-in zoom must still be on.
		viewer.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, new int[] { 0, 1 }, fingers, 0, 1, 1, 0, 0, 0, 0));
		assertTrue(viewer.webView.getSettings().getBuiltInZoomControls());
	}

	@Test
	public void theViewerClosesWithoutADocumentLink() {
		// With no intent extras, the activity finishes during setup.
		assertTrue(Robolectric.buildActivity(PDFViewerActivityGV.class).setup().get().isFinishing());
	}
}
