/*
 * Keeps the menu's left and right scroll arrows in step with the horizontal scroll position,
 * rechecking both each time a touch event reaches the scroll view. The two arrow views are looked
 * up once, at construction, from the host activity.
 */
package nl.obbetix.main;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

final class ScrollArrowListener implements View.OnTouchListener {
    private final HorizontalScrollView scrollView;
    final ContentController host;
    ImageView leftArrow;
    ImageView rightArrow;
    int scrollThreshold;

    ScrollArrowListener(ContentController host, HorizontalScrollView sv) {
        this.host = host;
        this.scrollView = sv;
        leftArrow = (ImageView) host.app.findViewById(R.id.arrow_left);
        rightArrow = (ImageView) host.app.findViewById(R.id.arrow_right);
        this.scrollThreshold = 10;
    }

    // Shows the left/right arrows only while there is more menu to scroll to in that direction.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (this.scrollView.getScrollX() > this.scrollThreshold) {
            this.leftArrow.setVisibility(View.VISIBLE);
        } else {
            this.leftArrow.setVisibility(View.INVISIBLE);
        }
        // The right arrow hides once the last menu item's right edge is in view: with that edge at
        // 900 and a width of 480, from scrollX 420 on. Requires at least one menu view.
        if (this.scrollView.getScrollX() >= ((ImageView) this.host.menuViews.get(this.host.menuViews.size() - 1)).getRight() - this.scrollView.getWidth()) {
            this.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            this.rightArrow.setVisibility(View.VISIBLE);
        }
        // Returning false leaves the touch to the scroll view so it still scrolls.
        return false;
    }
}
