/*
 * Moves the calendar's selectedDate forward one month and notifies the month listener, if any; the
 * grid changes only once refresh() is called.
 */
package nl.obbetix.custom.planit2;

import android.view.View;

final class NextMonthClickListener implements View.OnClickListener {
    final CalendarView calendarView;

    NextMonthClickListener(final CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public final void onClick(final View view) {
        calendarView.selectedDate = CalendarView.shiftMonth(calendarView.getDate(), 1);

        if (calendarView.monthListener != null) {
            calendarView.monthListener.onMonthChanged();
        }

    }
}
