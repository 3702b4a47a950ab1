/*
 * Click handler for the date page's back button. It steps ReportView's screen flipper one page
 * back.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class DateBackClickListener
    implements View.OnClickListener
{

    DateBackClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // Every click goes back to the previous page, with no check.
        reportView.screenFlipper.showPrevious();
    }

    final ReportView reportView;
}
