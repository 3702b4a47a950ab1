package nl.obbetix.custom.listeners;

import android.view.View;

final class ToggleClickListener2 implements View.OnClickListener {
    final ReportView calendar;

    ToggleClickListener2(final ReportView calendar) {
        this.calendar = calendar;
    }

    @Override
    public final void onClick(final View view) {
        // Invalid input blocks both directions: the contact page is neither built nor shown again.
        if (!calendar.validateDetails()) {
            return;
        }
        if (calendar.screen5Shown) {
            calendar.screenFlipper.showNext();
        } else {
            calendar.showContactScreen();
        }
    }
}
