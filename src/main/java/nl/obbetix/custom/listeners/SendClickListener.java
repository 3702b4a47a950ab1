/*
 * Send button of the contact page. validateContact decides whether sendReport runs.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class SendClickListener
    implements View.OnClickListener
{

    SendClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // The report is sent only when the contact fields are valid.
        if(reportView.validateContact())
            reportView.sendReport();
    }

    final ReportView reportView;
}
