package nl.obbetix.custom.listeners;

import android.content.DialogInterface;

final class DismissFocusListener implements DialogInterface.OnClickListener {
    final ReportView reportView;

    DismissFocusListener(final ReportView reportView) {
        this.reportView = reportView;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // For any button, dismiss first, then move focus back to the time field.
        dialog.dismiss();
        reportView.timeField.requestFocus();
    }
}
