/*
 * Callback receiving the clicked day's date, at midnight in the default time zone.
 */
package nl.obbetix.custom.planit2;

import java.util.Date;

public interface OnDaySelectedListener {
    void onDaySelected(Date date);
}
