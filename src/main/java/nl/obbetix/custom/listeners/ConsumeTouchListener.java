/*
 * Swallows every touch on its view: onTouch returns true without reading the event, so the view's
 * own touch handling never runs.
 */
package nl.obbetix.custom.listeners;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final ReportView reportView;

    ConsumeTouchListener(final ReportView reportView) {
        this.reportView = reportView;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }
}
