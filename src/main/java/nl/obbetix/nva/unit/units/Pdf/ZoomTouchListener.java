package nl.obbetix.nva.unit.units.Pdf;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns WebView zoom on only while a multi-touch down event is seen.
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
 		// Action 0 is ACTION_DOWN. Zoom is on only for a down event with more than one pointer;
 		// every other event, including the following moves, turns it off again.
 		if ((event.getAction() == 0) && (event.getPointerCount() > 1)) {
 			// Down event with more than one pointer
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
