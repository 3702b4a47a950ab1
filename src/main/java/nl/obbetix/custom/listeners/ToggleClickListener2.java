package nl.obbetix.custom.listeners;

import android.view.View;

final class ToggleClickListener2 implements View.OnClickListener {
    final ReportView calendar;

    ToggleClickListener2(final ReportView calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(final View view) {
        // Invalid input blocks both directions: screen 5 is neither shown nor hidden.
        if (!calendar.isInputValid()) {
            return;
        }
        if (calendar.screen5Shown) {
            calendar.hideScreen5();
        } else {
            calendar.showScreen5();
        }
    }
}
