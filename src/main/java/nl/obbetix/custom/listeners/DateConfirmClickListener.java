/*
 * Click handler for the date page's confirm button. It moves forward to the category page, and
 * ReportView builds that page only the first time.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class DateConfirmClickListener
    implements View.OnClickListener
{

    DateConfirmClickListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onClick(View v)
    {
        // With categoryScreenShown set, the existing category page is shown. Otherwise it is built.
        if(reportView.categoryScreenShown) {
            // The category page already sits next in the flipper, so advancing is enough.
            reportView.screenFlipper.showNext();
        } else {
            reportView.showCategoryScreen();
        }
    }

    final ReportView reportView;
}
