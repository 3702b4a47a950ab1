package nl.obbetix.facebook;

import android.view.View;

/**
 * Notifies the dialog's callback and dismisses the dialog.
 **/

final class DismissClickListener implements View.OnClickListener {
    final FacebookDialog dialog;

    DismissClickListener(FacebookDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The callback learns of the cancel before the dialog closes.
        dialog.callback.onCancel();
        dialog.dismiss();
    }
}
