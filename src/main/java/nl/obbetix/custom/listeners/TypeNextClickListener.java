/*
 * Next button of the type page. It advances to the date page, building it once through
 * showDateScreen and afterwards reusing it.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class TypeNextClickListener
    implements View.OnClickListener
{

    TypeNextClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // With dateScreenShown set, the existing date page is shown again and refreshed. Otherwise the
        // date page is built.
        if(reportView.dateScreenShown) {
            reportView.screenFlipper.showNext();
            // refreshData runs after showNext, so the data is reloaded for the page now on screen.
            reportView.refreshData();
        } else {
            reportView.showDateScreen();
        }
    }

    final ReportView reportView;
}
