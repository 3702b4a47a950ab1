/*
 * Reacts to a month change in the calendar by disabling the static confirm button that ReportView
 * shares, and then asking ReportView to reload its data.
 */
package nl.obbetix.custom.listeners;

import nl.obbetix.custom.planit2.OnMonthChangeListener;

final class MonthChangeListener
    implements OnMonthChangeListener
{

    MonthChangeListener(ReportView reportview)
    {
       reportView = reportview;
    }

    @Override
    public final void onMonthChanged()
    {
        // A month change disables confirm until a day is picked again, then refreshes.
        ReportView.confirmButton.setEnabled(false);
        ReportView.confirmButton.setClickable(false);
        reportView.refreshData();
    }

    final ReportView reportView;
}
