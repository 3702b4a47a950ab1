package nl.obbetix.custom.listeners;

import android.view.View;

final class ToggleClickListener
    implements View.OnClickListener
{

    ToggleClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // access$3600 runs only when access$3500 returns true for the same ReportView.
        if(ReportView.access$3500(reportView))
            ReportView.access$3600(reportView);
    }

    final ReportView reportView;
}
