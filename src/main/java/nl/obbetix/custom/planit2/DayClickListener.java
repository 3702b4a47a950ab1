/*
 * Handles a click on a staffing-1 day: the date is built from the year and month of the calendar's
 * selectedDate plus the day number captured at construction. Every button tagged TRUE is reset to
 * the normal drawable before the clicked one gets the selected drawable, so at most one day shows
 * as selected. With no day listener set, a click does nothing, not even highlighting.
 */
package nl.obbetix.custom.planit2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.GregorianCalendar;

import nl.obbetix.R;

final class DayClickListener implements View.OnClickListener {
    final CalendarView calendarView;
    private final int day;

    DayClickListener(final CalendarView calendarView, final int day) {
        this.calendarView = calendarView;
        this.day = day;
    }

    @Override
    public final void onClick(final View view) {
        if (calendarView.dayListener != null) {
            final Calendar clickedDate = Calendar.getInstance();
            clickedDate.setTime(calendarView.selectedDate);
            final GregorianCalendar gregorianClickedDate = new GregorianCalendar(clickedDate.get(Calendar.YEAR), clickedDate.get(Calendar.MONTH), day);
            final int weeksCount = calendarView.weeksLayout.getChildCount();

            int childCounter;
            for (int weekNum = 0; weekNum < weeksCount; ++weekNum) {
                final View weekRow = calendarView.weeksLayout.getChildAt(weekNum);
                childCounter = ((LinearLayout) weekRow).getChildCount();

                for (int dayOfWeek = 0; dayOfWeek < childCounter; ++dayOfWeek) {
                    // Every child of each row is cast to Button, so the weeks layout must hold
                    // only rows of buttons, as showMonth builds it.
                    final Button dayBtn = (Button) ((LinearLayout) weekRow).getChildAt(dayOfWeek);
                    if (dayBtn.getTag() != null && dayBtn.getTag().equals(Boolean.TRUE)) {
                        dayBtn.setBackgroundResource(R.drawable.normal);
                    }
                }
            }

            view.setBackgroundResource(R.drawable.selected);
            calendarView.dayListener.onDaySelected(gregorianClickedDate.getTime());
        }
    }
}
