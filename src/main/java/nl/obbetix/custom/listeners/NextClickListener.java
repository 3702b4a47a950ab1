/*
 * Next button of the category page. In detailed mode it goes to the extra options page, otherwise
 * to the details page, and it inflates that page only on first use.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class NextClickListener
implements View.OnClickListener
{
  private final ReportView owner;

  NextClickListener(ReportView owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if (owner.isDetailed) {
      if (owner.extraOptionsScreenShown) {
          owner.screenFlipper.showNext();
      } else {
          owner.showExtraOptionsScreen();
      }
    } else {
    	if (owner.detailsScreenShown) {
            owner.screenFlipper.showNext();
        } else {
            owner.showDetailsScreen();
        }
    }
  }
}
