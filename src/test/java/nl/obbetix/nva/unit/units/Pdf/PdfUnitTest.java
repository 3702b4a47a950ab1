package nl.obbetix.nva.unit.units.Pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
		assertEquals(60, ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.pdfPreview)).getDrawable()).getBitmap().getWidth());

		cell.performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("http://cms.example/cms/applications/obbetix/pdfs/onderhoud.pdf", intent.getStringExtra("linktovisit"));
		PDFViewerActivityGV viewer = Robolectric.buildActivity(PDFViewerActivityGV.class, intent).setup().get();
		assertEquals("https://docs.google.com/viewer?embedded=true&url=http://cms.example/cms/applications/obbetix/pdfs/onderhoud.pdf",
				shadowOf(viewer.webView).getLastLoadedUrl());
	}

	@Test
	public void theViewerClosesWithoutADocumentLink() {
		assertTrue(Robolectric.buildActivity(PDFViewerActivityGV.class).setup().get().isFinishing());
	}
}
