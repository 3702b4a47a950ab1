package nl.obbetix.custom.listeners;

import android.view.View;

final class RefreshClickListener
    implements View.OnClickListener
{

    RefreshClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // Every click hands the held ReportView to access$2200, with no check.
        ReportView.access$2200(reportView);
    }

    final ReportView reportView;
}
