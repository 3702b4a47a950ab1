/*
 * Back button of the extra options page; it flips the owner's screen flipper to the previous page.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

final class PreviousClickListener
		implements View.OnClickListener
{
	final ReportView owner;

	PreviousClickListener(ReportView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(View view)
	{
		owner.screenFlipper.showPrevious();
	}
}
