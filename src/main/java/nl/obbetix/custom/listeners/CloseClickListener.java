package nl.obbetix.custom.listeners;

import android.view.View;

/**
 * Same effect as DetailsBackClickListener: a click closes the ReportView's current page.
 */
final class CloseClickListener implements View.OnClickListener {
    final ReportView reportView;

    CloseClickListener(final ReportView reportView) {
        this.reportView = reportView;
    }

    @Override
    public final void onClick(final View v) {
        reportView.close();
    }
}
