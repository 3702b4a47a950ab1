/*
 * Reacts to a day picked in the calendar by storing the date in the shared report store and
 * enabling the confirm button.
 */
package nl.obbetix.custom.listeners;

import java.util.Date;

import nl.obbetix.custom.planit2.OnDaySelectedListener;

final class DateSelectionListener
    implements OnDaySelectedListener
{

    DateSelectionListener(ReportView reportview)
    {
        reportView = reportview;
    }

    @Override
    public final void onDaySelected(Date date)
    {
        ReportView.reportStore.setDate(date);
        ReportView.confirmButton.setEnabled(true);
        ReportView.confirmButton.setClickable(true);
    }

    final ReportView reportView;
}
