/*
 * Moves selectedDate back one month, with the day clamped by shiftMonth, and notifies the month
 * listener, if any; the grid stays unchanged until refresh() is called.
 */
package nl.obbetix.custom.planit2;

import android.view.View;

final class PreviousMonthClickListener implements View.OnClickListener {
    final CalendarView calendarView;

    PreviousMonthClickListener(final CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public final void onClick(final View view) {
        calendarView.selectedDate = CalendarView.shiftMonth(calendarView.getDate(), -1);

        if (calendarView.monthListener != null) {
            calendarView.monthListener.onMonthChanged();
        }

    }
}
