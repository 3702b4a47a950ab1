/*
 * Tracks the category spinner: picking a row stores the matching entry of the shared report store
 * as selected and enables the next button; losing the selection disables it.
 */
package nl.obbetix.custom.listeners;

import android.view.View;
import android.widget.AdapterView;

final class SelectionListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    SelectionListener(ReportView reportview)
    {
        reportView = reportview;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id)
    {
        // position is used directly as an index into the store's item list.
        if(!((ItemEntry)ReportView.reportStore.getItems().get(position)).equals(""))
        {
            ReportView.reportStore.setSelected((ItemEntry)ReportView.reportStore.getItems().get(position));
            ReportView.nextButton.setEnabled(true);
            ReportView.nextButton.setClickable(true);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent)
    {
        ReportView.nextButton.setEnabled(false);
    }

    final ReportView reportView;
}
