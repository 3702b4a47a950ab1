package nl.obbetix.custom.listeners;

import android.view.View;

final class ResetClickListener
    implements View.OnClickListener
{

    ResetClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // Every click runs loadReportData and then refreshData, in that order.
        reportView.loadReportData();
        reportView.refreshData();
    }

    final ReportView reportView;
}
