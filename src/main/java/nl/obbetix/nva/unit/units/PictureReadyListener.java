/*
 * Hides the content layout's loading spinner and the app progress indicator each time the web view
 * reports a new picture.
 */
package nl.obbetix.nva.unit.units;

import android.graphics.Picture;
import android.view.View;
import android.webkit.WebView;

final class PictureReadyListener implements WebView.PictureListener {
	final ContentUnit contentUnit;
	
	PictureReadyListener(ContentUnit contentUnit) {
		this.contentUnit = contentUnit;
	}
	
	public final void onNewPicture(WebView view, Picture picture) {
		// This is null unless createOverlay inflated the content layout.
		if (contentUnit.progressLayout != null) {
			contentUnit.progressLayout.setVisibility(View.INVISIBLE);
			contentUnit.app.setProgressVisible(false);
		}
	}
}
