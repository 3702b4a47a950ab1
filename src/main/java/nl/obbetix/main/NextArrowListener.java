/*
 * Moves to the next page when the right arrow is tapped, unless the last page is shown; the tap is
 * always consumed.
 */
package nl.obbetix.main;

import android.view.View;

final class NextArrowListener extends TapTouchListener {
	final ContentController controller;
	
	NextArrowListener(ContentController contentController, SwipeCallback callback) {
		super(callback);
		this.controller = contentController;
	}
	
	@Override
	public final boolean onTap(View v) {
		if(controller.selectedIndex < controller.menuViews.size()-1) {
			controller.selectPage(controller.selectedIndex + 1);
		}

		return true;
	}
}
