package nl.obbetix.custom.listeners;

import android.view.View;

/**
 * Click handler whose only effect is closing the given ReportView's current page.
 */
final class ResetClickListener2 implements View.OnClickListener {
    final ReportView calendar;

    ResetClickListener2(final ReportView calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(final View view) {
        calendar.close();
    }
}
