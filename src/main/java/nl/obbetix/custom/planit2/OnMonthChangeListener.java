/*
 * Callback fired after a month button moves selectedDate, before any redraw.
 */
package nl.obbetix.custom.planit2;

public interface OnMonthChangeListener {
    void onMonthChanged();
}
