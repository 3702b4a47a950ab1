package nl.obbetix.custom.listeners;

import android.view.View;

/**
 * Same effect as ResetClickListener2: a click closes the ReportView's current page.
 */
final class CloseClickListener implements View.OnClickListener {
    final ReportView calendar;

    CloseClickListener(final ReportView calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(final View v) {
        calendar.close();
    }
}
