/*
 * Dialog button handler that only dismisses the dialog it belongs to and leaves the activity open.
 */
package nl.obbetix.main;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final ObbeTix app;

    DismissDialogListener(ObbeTix app) {
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
