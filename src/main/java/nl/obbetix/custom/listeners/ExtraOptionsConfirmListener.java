package nl.obbetix.custom.listeners;

import android.view.View;

import java.util.ArrayList;

final class ExtraOptionsConfirmListener
		implements View.OnClickListener
{
	final ReportView owner;
	private final CharSequence[] pageLabels;
	private final CheckListAdapter pageAdapter;

	ExtraOptionsConfirmListener(ReportView owner, CharSequence[] rawPageLabels, CheckListAdapter pageAdapter)
	{
		this.owner = owner;
		this.pageLabels = rawPageLabels;
		this.pageAdapter = pageAdapter;
	}

	@Override
	public final void onClick(View view)
	{
		// initialize list of additional data
		ReportView.reportStore.setItems2(new ArrayList());
		for (int i = 0; i < pageLabels.length; i++)
		{
			if ((Boolean) pageAdapter.getChecked().get(i))
			{
				// put data in list
				String label = pageLabels[i].toString();
				// Skips a label that is already present, so duplicate labels are stored once.
				if (!ReportView.reportStore.getList2().contains(label))
				{
					ReportView.reportStore.getList2().add(label);
				}
			}
		}

		if (owner.screen4Shown)
		{
			owner.screenFlipper.showNext();
		}
		else
		{
			owner.showDetailsScreen();
		}
	}
}
