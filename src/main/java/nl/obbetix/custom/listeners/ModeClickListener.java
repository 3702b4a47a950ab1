package nl.obbetix.custom.listeners;

import android.view.View;

final class ModeClickListener
    implements View.OnClickListener
{

    ModeClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // With screen3Shown set, access$1200 runs. Otherwise access$2000 runs.
        if(reportView.screen3Shown) {
            ReportView.access$1200(reportView);
        } else {
            ReportView.access$2000(reportView);
        }
    }

    final ReportView reportView;
}
