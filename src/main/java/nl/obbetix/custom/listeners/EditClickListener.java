package nl.obbetix.custom.listeners;

import android.view.View;

final class EditClickListener
    implements View.OnClickListener
{

    EditClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // With screen2Shown set, access$1200 runs and the view is refreshed. Otherwise only
        // access$1600 runs.
        if(reportView.screen2Shown) {
            ReportView.access$1200(reportView);
            reportView.refreshData();
        } else {
            ReportView.access$1600(reportView);
        }
    }

    final ReportView reportView;
}
