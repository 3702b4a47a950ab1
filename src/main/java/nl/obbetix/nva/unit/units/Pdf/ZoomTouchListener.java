package nl.obbetix.nva.unit.units.Pdf;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns WebView zoom on only while more than one finger touches the view.
 */
final class ZoomTouchListener implements View.OnTouchListener {
	
	final PDFViewerActivityGV activity;
 	
 	/**
 	 * Creates a new zoom touch listener
 	 * @param activity
 	 */
 	ZoomTouchListener(final PDFViewerActivityGV activity) {
 		super();
 		this.activity = activity;
 	}

 	/**
 	 * on touch event
 	 */
 	@Override
 	public final boolean onTouch(View v, MotionEvent event) {
 		// Zoom is on for every event with more than one pointer, from the second finger's down
 		// through the pinch's moves; an event with one pointer turns it off again.
 		if (event.getPointerCount() > 1) {
 			// Event with more than one pointer
 			activity.webView.getSettings().setBuiltInZoomControls(true); // allow zoom
 			activity.webView.getSettings().setSupportZoom(true);
 		} else {
 			// Any other event
 			activity.webView.getSettings().setBuiltInZoomControls(false); // disable zoom
 			activity.webView.getSettings().setSupportZoom(false);
 		}
 		// Don't consume event
 		return false;
 	}
}
