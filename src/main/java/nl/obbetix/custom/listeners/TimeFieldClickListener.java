/*
 * Opens the shared TimePicker when ReportView's time field is tapped. The dialog is hosted by the
 * static ReportView.context, not by the tapped view's context.
 */
package nl.obbetix.custom.listeners;

import android.graphics.Color;
import android.view.View;

import nl.obbetix.base.controls.TimePicker;

final class TimeFieldClickListener
implements View.OnClickListener
{
  private final TimePicker timePicker;
  private final ReportView owner;

  TimeFieldClickListener(ReportView owner, TimePicker timePicker)
  {
    this.owner = owner;
    this.timePicker = timePicker;
  }

  @Override
  public final void onClick(View view)
  {
    // Replaces the gray hint color before the picker opens, so the chosen time shows in normal
    // text.
    owner.timeField.setTextColor(Color.BLACK);
    timePicker.show(ReportView.context);
  }
}
