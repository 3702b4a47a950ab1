/*
 * Retry button handler. It reloads the report data and, once the date page exists, refreshes that
 * page.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class RetryClickListener
    implements View.OnClickListener
{

    RetryClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // Every click runs loadReportData and then, once the date page exists, refreshData.
        reportView.loadReportData();
        if(reportView.dateScreenShown) {
            reportView.refreshData();
        }
    }

    final ReportView reportView;
}
