/*
 * Extends swipe detection so a view can also react to presses and taps; subclasses supply onTap
 * and may override onPress and onRelease, whose defaults consume the press but not the release.
 */
package nl.obbetix.main;

import android.view.MotionEvent;
import android.view.View;

public abstract class TapTouchListener extends SwipeTouchListener {
    private boolean moved = false;

    public abstract boolean onTap(View view);

    public TapTouchListener(SwipeCallback listener) {
        super(listener);
    }

    public boolean onPress(View view) {
        return true;
    }

    public boolean onRelease(View view) {
        return false;
    }

    // A tap is reported only when the finger did not move more than 13px; otherwise the
    // gesture is handed to the swipe detection.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Passing the down event on records the start point that the move checks below compare
            // against.
            super.onTouch(v, event);
            this.moved = false;
            result = onPress(v);
        } else {
            if (event.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(event.getX() - this.downX) > 13.0f || Math.abs(event.getY() - this.downY) > 13.0f)) {
                this.moved = true;
            }
            // Once moved, every later event, the release included, goes to swipe detection, so a
            // drag across a tappable view can still change page.
            if (this.moved || MotionEvent.ACTION_CANCEL == event.getAction() || MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                onRelease(v);
                if (super.onTouch(v, event)) {
                    // True only when the swipe detector consumed the event, which it does for the
                    // content holder view.
                    result = true;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && !this.moved) {
                result = onTap(v);
            }
        }
        return result;
    }
}
