/*
 * Shared click handler for the two option radios on ReportView's details page. It records the
 * chosen option in the static ReportView.reportStore.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

import nl.obbetix.base.controls.RadioButtonWithPaddingFix;

final class OptionRadioClickListener
implements View.OnClickListener
{
  private final ReportView owner;

  OptionRadioClickListener(ReportView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    // Makes the two radios mutually exclusive by hand: both are cleared, then the clicked one is
    // checked. Its label becomes the stored option.
    RadioButtonWithPaddingFix radioButton = (RadioButtonWithPaddingFix)view;
    // The cast expects the listener to be attached only to RadioButtonWithPaddingFix views, and
    // any other view type throws ClassCastException.
    ReportView.reportStore.getDetailsFields().setOption(radioButton.getText().toString());
    owner.firstOptionRadio.setChecked(false);
    owner.secondOptionRadio.setChecked(false);
    radioButton.setChecked(true);
  }
}
