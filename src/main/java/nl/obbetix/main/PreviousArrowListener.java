/*
 * Moves to the previous page when the left arrow is tapped, unless the first page is shown; the
 * tap is always consumed.
 */
package nl.obbetix.main;

import android.view.View;

final class PreviousArrowListener extends TapTouchListener {
	final ContentController controller;

	PreviousArrowListener(ContentController contentController, SwipeCallback callback) {
		super(callback);
		this.controller = contentController;
	}

	@Override
	public final boolean onTap(View v) {
		if (controller.selectedIndex > 0) {
			controller.selectPage(controller.selectedIndex - 1);
		}

		return true;
	}
}
