/*
 * Holds one plan day's date and staffing text, filled by PlanItHandler while parsing and read by
 * CalendarView.getStaffing, which parses the staffing as an int.
 */
package nl.obbetix.custom.planit2;

import java.util.Date;

public final class Day {

    final Plan plan;
    private String staffing;
    private Date   date;

    public Day(final Plan plan) {
        super();
        this.plan = plan;
    }

    public final Date getDate() {
        return date;
    }

    public final void setStaffing(final String staffing) {
        this.staffing = staffing;
    }

    public final void setDate(final Date date) {
        this.date = date;
    }

    public final String getStaffing() {
        return staffing;
    }
}
