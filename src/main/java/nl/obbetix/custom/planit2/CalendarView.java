/*
 * Draws one month as Monday-first rows of day buttons in the weeks layout, padded with days from
 * the neighbouring months, and styles each current-month day by its staffing from the Plan. Days
 * with staffing 1 get a DayClickListener that reports the date to dayListener. The month buttons
 * and setPlan only change state and notify; the grid keeps showing the old month until refresh()
 * is called. Each redraw clears the weeks layout and rebuilds it.
 */
package nl.obbetix.custom.planit2;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import nl.obbetix.R;

public final class CalendarView {

    private final TextView monthLabel;
    private final ImageButton previousButton;
    private final ImageButton nextButton;
    LinearLayout weeksLayout;
    /**
     * Month on show; only its year and month matter. The month buttons write it directly, and
     * DayClickListener reads it to build the clicked date.
     */
    Date selectedDate;
    OnMonthChangeListener monthListener = null;
    OnDaySelectedListener dayListener = null;
    private Context context;
    private Boolean tablet = true;
    private Plan plan;
    /**
     * Unboxed in getStaffing, so it must not be null; true makes days without plan data count as
     * staffing 1.
     */
    private Boolean openByDefault;


    /**
     * header must contain month_label, previous_month and next_month. Fields are set before
     * showMonth because drawing reads them; the first month is drawn without a plan, so every day
     * gets the default staffing.
     */
    public CalendarView(final Context context, final LinearLayout header, final LinearLayout weeks, final Boolean openByDefault) {
        this.openByDefault = openByDefault;
        this.tablet = context.getResources().getBoolean(R.bool.is_tablet);
        this.context = context;
        this.weeksLayout = weeks;
        this.monthLabel = (TextView) header.findViewById(R.id.month_label);
        this.previousButton = (ImageButton) header.findViewById(R.id.previous_month);
        this.nextButton = (ImageButton) header.findViewById(R.id.next_month);
        showMonth(new Date());
        previousButton.setOnClickListener(new PreviousMonthClickListener(this));
        nextButton.setOnClickListener(new NextMonthClickListener(this));
    }

    /**
     * Matches the day of month only, not month or year, and uses the first match. No plan or no
     * match gives 1 if openByDefault, else -1. Non-numeric staffing throws NumberFormatException.
     */
    private int getStaffing(final int dayOfMonth) {
        if (plan == null || plan.getDays() == null) {
            if (openByDefault) {
                return 1;
            }
            return -1;
        }

        final Iterator iterator = plan.getDays().iterator();
        Day day;
        Calendar calendar;
        do {
            if (!iterator.hasNext()) {
                if (openByDefault) {
                    return 1;
                }
                return -1;
            }

            day = (Day) iterator.next();
            calendar = Calendar.getInstance();
            calendar.setTime(day.getDate());

        } while (calendar.get(Calendar.DAY_OF_MONTH) != dayOfMonth);

        return Integer.parseInt(day.getStaffing());
    }

    /**
     * Adds one button to weekRow; dayOfWeek is the column, 0 Monday to 6 Sunday. Staffing 3 shows
     * the unavailable drawable, staffing 1 the normal drawable with tag TRUE and a click listener;
     * other values, including the 0 passed for neighbouring months and -1, get no listener.
     */
    private void addDayButton(final int dayOfWeek, final int day, final Boolean inCurrentMonth, final int staffing, final LinearLayout weekRow) {

        final float scale = context.getResources().getDisplayMetrics().density;
        // Width is 11.25% of the screen width in pixels; height is a fixed 47 pixels, not scaled
        // by density.
        final float buttonWidth = 0.1125F  * context.getResources().getDisplayMetrics().widthPixels;
        final Button dayButton = new Button(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) buttonWidth, 47);
        layoutParams.setMargins(0, 0, 0, 0);
        dayButton.setLayoutParams(new LinearLayout.LayoutParams((int) buttonWidth, 47));
        dayButton.setText(String.valueOf(day));
        dayButton.setTextColor (Color.WHITE);
        dayButton.setTextSize (scale * 7);
        // Tag TRUE marks clickable days so DayClickListener can reset their background; every
        // other button keeps FALSE.
        dayButton.setTag(Boolean.FALSE);

        // On phones, Saturday and Sunday of the current month skip staffing styling altogether.
        if (!tablet && dayOfWeek > 4 && inCurrentMonth) {
            dayButton.setBackgroundResource(R.drawable.itemselectablebackground);
            dayButton.setEnabled(true);
            dayButton.setTextColor(Color.GRAY);
        } else {
            dayButton.setBackgroundResource(R.drawable.itemselectablebackground);
            dayButton.setTextColor(Color.DKGRAY);

            if (staffing == 3) {
                dayButton.setBackgroundColor(Color.DKGRAY);
                dayButton.setBackgroundResource(R.drawable.unavailable);
                dayButton.setTextColor(Color.WHITE);
            } else if (staffing == 1) {
                dayButton.setTextColor(Color.WHITE);
                dayButton.setBackgroundResource(R.drawable.normal);
                dayButton.setEnabled(inCurrentMonth);
                dayButton.setTag(Boolean.TRUE);
                dayButton.setOnClickListener(new DayClickListener(this, day));
            }
        }

        weekRow.addView(dayButton);
    }


    /**
     * firstDay is the Monday-based column (1 to 7) of the 1st, so firstDay - 1 leading days come
     * from the previous month. Example: a 31-day month starting Wednesday (firstDay 3) after a
     * 31-day month shows 30, 31, then 1 to 5 in row one, and row five ends 27 to 31 on Friday;
     * last stays false, so Saturday and Sunday get 1 and 2, and since no sixth row was reached a
     * further row shows 3 to 9.
     */
    private void showMonth(final Date date) {
        selectedDate = date;
        // Clears earlier rows so a refresh replaces the grid instead of appending to it.
        this.weeksLayout.removeAllViewsInLayout();
        final DateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        this.monthLabel.setText(dateFormat.format(date));
        Log.w("setCalendar", new SimpleDateFormat("dd MM yyy", Locale.ENGLISH).format(date));
        final int days = getDaysInMonth(selectedDate);
        final int daysPre = getDaysInMonth(shiftMonth(selectedDate, -1));
        final int firstNextMonth = getFirstWeekday(shiftMonth(selectedDate, 1));
        final int firstDay = getFirstWeekday(selectedDate);
        Boolean last = false;
        Boolean lastSixth = false;

        final LinearLayout.LayoutParams weeksLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout weekRow = new LinearLayout(context);
        weekRow.setLayoutParams(weeksLayoutParams);
        weekRow.setOrientation(LinearLayout.HORIZONTAL);
        this.weeksLayout.addView(weekRow);

        for (int i = 0; i <= firstDay - 2; ++i) {
            addDayButton(i, daysPre - firstDay + 2 + i, false, 0, weekRow);
        }

        int dayNumber = 1;

        for (int weekNum = 0; weekNum < 6; ++weekNum) {
            // A row is started only while days remain, so trailing days share the row that holds
            // the month's last day.
            if (weekNum > 0 && dayNumber <= days) {
                weekRow = new LinearLayout(context);
                weekRow.setLayoutParams(weeksLayoutParams);
                weekRow.setOrientation(LinearLayout.HORIZONTAL);
                this.weeksLayout.addView(weekRow);
            }

            for (int dayOfWeek = 0; dayOfWeek < 7; ++dayOfWeek) {
                if (weekNum * 7 + dayOfWeek >= firstDay - 1 && dayNumber <= days) {
                    addDayButton(dayOfWeek, dayNumber, true, getStaffing(dayNumber), weekRow);
                    // last means the final day landed on Sunday, leaving no room for trailing days
                    // in that row.
                    last = dayNumber == days && dayOfWeek == 6 ? true : last;
                    lastSixth = weekNum == 5 ? true : lastSixth;
                    ++dayNumber;
                }
            }
        }

        // Reset so the extra row counts from 1 when no trailing days were added.
        dayNumber = 0;
        if (!last) {
            for (int dayOfWeek = firstNextMonth - 1; dayOfWeek < 7; ++dayOfWeek) {
                // Column firstNextMonth - 1 holds the next month's 1st, so numbering starts at 1
                // there.
                dayNumber = dayOfWeek - firstNextMonth + 2;
                addDayButton(dayOfWeek, dayNumber, false, 0, weekRow);
            }
        }

        // If no day reached a sixth row, one more row of next-month days is added, numbered on
        // from dayNumber.
        if (!lastSixth) {
            weekRow = new LinearLayout(context);
            weekRow.setLayoutParams(weeksLayoutParams);
            weekRow.setOrientation(LinearLayout.HORIZONTAL);
            this.weeksLayout.addView(weekRow);

            for (int dayOfWeek = 0; dayOfWeek < 7; ++dayOfWeek) {
                ++dayNumber;
                addDayButton(dayOfWeek, dayNumber, false, 0, weekRow);
            }
        }
    }

    private static int getDaysInMonth(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Gives 28–31.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    static Date shiftMonth(final Date startDate, final int monthIncrement) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        // The day is clamped, so 31 March minus one month gives the last day
        // of February.
        calendar.add(Calendar.MONTH, monthIncrement);
        return calendar.getTime();
    }

    private static int getFirstWeekday(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7; subtracting one and turning Sunday's 0 into 7
        // gives Monday 1 to Sunday 7. Example: a month starting on Sunday returns 7, so six
        // leading days are drawn.
        final int weekday = new GregorianCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1).get(Calendar.DAY_OF_WEEK) - 1;
        return weekday != 0 ? weekday : 7;
    }

    public final Date getDate() {
        return this.selectedDate;
    }

    public final void setPlan(final Plan plan) {
        this.plan = plan;
    }

    public final void setOnMonthChangeListener(final OnMonthChangeListener listener) {
        this.monthListener = listener;
    }

    public final void setOnDaySelectedListener(final OnDaySelectedListener listener) {
        this.dayListener = listener;
    }

    /**
     * Redraws the month of selectedDate with the current plan and listeners; needed after setPlan
     * and after the month buttons move selectedDate.
     */
    public final void refresh() {
        this.showMonth(this.selectedDate);
    }

}
