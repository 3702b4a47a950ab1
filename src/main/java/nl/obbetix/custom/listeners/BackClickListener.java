/*
 * Click handler for the category page's back button; it flips the owner's screen flipper to the
 * previous page.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class BackClickListener
implements View.OnClickListener
{
  private final ReportView owner;

  BackClickListener(ReportView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    owner.screenFlipper.showPrevious();
  }
}
