/*
 * Click handler for the next button of the extra options page. It rebuilds the shared list of
 * extra options from the checked rows, then moves on to the details page.
 */
package nl.obbetix.custom.listeners;

import android.view.View;

import java.util.ArrayList;

final class ExtraOptionsConfirmListener
		implements View.OnClickListener
{
	final ReportView owner;
	private final CharSequence[] optionLabels;
	private final CheckListAdapter optionsAdapter;

	ExtraOptionsConfirmListener(ReportView owner, CharSequence[] optionLabels, CheckListAdapter optionsAdapter)
	{
		this.owner = owner;
		this.optionLabels = optionLabels;
		this.optionsAdapter = optionsAdapter;
	}

	@Override
	public final void onClick(View view)
	{
		// initialize list of additional data
		ReportView.reportStore.setExtraOptions(new ArrayList());
		// Position i in the adapter's checked list matches optionLabels[i]. A label that is
		// already present is not added again, so a duplicate label appears once in the report.
		for (int i = 0; i < optionLabels.length; i++)
		{
			if ((Boolean) optionsAdapter.getChecked().get(i))
			{
				// put data in list
				String label = optionLabels[i].toString();
				if (!ReportView.reportStore.getExtraOptions().contains(label))
				{
					ReportView.reportStore.getExtraOptions().add(label);
				}
			}
		}

		// The details page is inflated only on the first pass; after that it already sits next in
		// the flipper.
		if (owner.detailsScreenShown)
		{
			owner.screenFlipper.showNext();
		}
		else
		{
			owner.showDetailsScreen();
		}
	}
}
