/*
 * Applies a picked time to the report. It replaces the hour and minute of the stored date while
 * keeping its day, shows the picked text with " uur" appended in the time field, and clears
 * timePending so validateDetails accepts the details page.
 */
package nl.obbetix.custom.listeners;

import java.util.Calendar;

import nl.obbetix.base.controls.OnTimeSetListener;

final class TimeSetListener
implements OnTimeSetListener
{
  private final ReportView owner;

  TimeSetListener(ReportView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onTimeSet(int hour, int minute, String timeText)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(ReportView.reportStore.getDate());
    
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), hour, minute);
    ReportView.reportStore.setDate(calendar.getTime());
    owner.timeField.setText(timeText.concat(" uur"));
    owner.timePending = false;
  }
}
