/*
 * Detects a horizontal swipe from down, move and up events and reports it to a SwipeCallback. The
 * swiping field, once set during moves, blocks the report on release.
 */
package nl.obbetix.main;

import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {
    protected SwipeCallback listener;
    protected float lastX = 0.0f;
    protected float downX = 0.0f;
    protected float downY = 0.0f;
    private boolean swiping = false;

    public SwipeTouchListener(SwipeCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.downX = event.getX();
            this.downY = event.getY();
            this.swiping = false;
            this.lastX = this.downX;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The flag cancels the swipe when the finger reverses direction or moves too much vertically.
            if (this.downX < event.getX() && event.getX() - this.lastX < -10.0f) {
                this.swiping = true;
            }
            if (this.downX > event.getX() && event.getX() - this.lastX > 10.0f) {
                this.swiping = true;
            }
            this.lastX = event.getX();
            // Vertical drift must stay within a third of the horizontal distance plus 4.5px: after
            // 30px sideways, more than 14.5px up or down cancels.
            if (Math.abs(event.getY() - this.downY) > (Math.abs(event.getX() - this.downX) * 0.33333334f) + 4.5f) {
                this.swiping = true;
            }
        }
        // A release more than 13px right of the down point shows the previous page, more than 13px
        // left shows the next.
        if (event.getAction() == MotionEvent.ACTION_UP && !this.swiping && Math.abs(event.getX() - this.downX) > 13.0f) {
            if (this.downX < event.getX()) {
                this.listener.showPrevious();
            }
            if (this.downX > event.getX()) {
                this.listener.showNext();
            }
        }
        // Only the content holder consumes events; on any other view, returning false lets the
        // view's own touch handling run.
        if (view.getId() != R.id.contentholder) {
            result = false;
        }
        return result;
    }
}
