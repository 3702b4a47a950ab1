/*
 * Copies the label the user picks in a selection widget onto the report's contact fields as their
 * title.
 */
package nl.obbetix.custom.listeners;

import android.view.View;
import android.widget.AdapterView;

final class LabelSelectionListener implements AdapterView.OnItemSelectedListener {

    final ReportView reportView;
    private final CharSequence[] labels;

    LabelSelectionListener(final ReportView reportView, final CharSequence[] labels) {
        this.reportView = reportView;
        this.labels   = labels;
    }

    @Override
    public final void onItemSelected(final AdapterView adapterView, final View view, final int position, final long id) {
        // position indexes labels directly, so labels must follow the adapter's item order and be
        // at least as long, or this throws ArrayIndexOutOfBoundsException.
        ReportView.reportStore.getContactFields().setTitle(labels[position].toString());
    }

    /**
     * Clearing the selection keeps the last title on the report.
     */
    @Override
    public final void onNothingSelected(final AdapterView adapterView) {

    }
}
