/*
 * Parsed plan whose days list starts empty and is filled in place through getDays; year and month
 * are set from the XML.
 */
package nl.obbetix.custom.planit2;

import java.util.ArrayList;

public final class Plan {

    private ArrayList<Day> days = new ArrayList<>();
    private String year;
    private String month;

    public final ArrayList<Day> getDays() {
        return days;
    }

    public final void setYear(final String year) {
        this.year = year;
    }

    public final void setMonth(final String month) {
        this.month = month;
    }
}
