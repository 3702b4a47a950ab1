/*
 * Writes the unit chosen in the details page spinner into the shared report data, using the
 * selected position as an index into the same label array the adapter shows. When nothing is
 * selected, the stored unit is left unchanged.
 */
package nl.obbetix.custom.listeners;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectListener
implements AdapterView.OnItemSelectedListener
{
  private final CharSequence[] labels;
  private final ReportView owner;

  SpinnerSelectListener(ReportView owner, CharSequence[] labels)
  {
    this.owner = owner;
    this.labels = labels;
  }

  @Override
  public final void onItemSelected(AdapterView adapterView, View view, int position, long id)
  {
    ReportView.reportStore.getDetailsFields().setUnit(labels[position].toString());
  }

  @Override
  public final void onNothingSelected(AdapterView adapterView)
  {
  }
}
