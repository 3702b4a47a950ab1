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
    Calendar myCal = Calendar.getInstance();
    myCal.setTime(ReportView.reportStore.getDate());
    
    // Keeps the stored day and replaces hour and minute. Seconds and milliseconds carry over from
    // the earlier value.
    myCal.set(myCal.get(Calendar.YEAR), myCal.get(Calendar.MONTH), myCal.get(Calendar.DAY_OF_MONTH), hour, minute);
    ReportView.reportStore.setDate(myCal.getTime());
    owner.dateField.setText(timeText.concat(" uur"));
    // Clears the flag so validateDetails accepts the details page.
    owner.timePending = false;
  }
}
