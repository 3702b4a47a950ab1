/*
 * Back button of the details page. It hands control to ReportView.close instead of flipping pages.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

/**
 * Click handler whose only effect is closing the given ReportView's current page.
 */
final class DetailsBackClickListener implements View.OnClickListener {
    final ReportView reportView;

    DetailsBackClickListener(final ReportView reportView) {
        this.reportView = reportView;
    }

    @Override
    public final void onClick(final View view) {
        reportView.close();
    }
}
