/*
 * Next button of the details page. Once validateDetails passes, it moves on to the contact page,
 * building that page on first use and otherwise reusing it.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class DetailsNextClickListener implements View.OnClickListener {
    final ReportView reportView;

    DetailsNextClickListener(final ReportView reportView) {
        this.reportView = reportView;
    }

    @Override
    public final void onClick(final View view) {
        // Invalid input blocks both directions: the contact page is neither built nor shown again.
        if (!reportView.validateDetails()) {
            return;
        }
        if (reportView.contactScreenShown) {
            reportView.screenFlipper.showNext();
        } else {
            reportView.showContactScreen();
        }
    }
}
