package nl.obbetix.main;

import android.content.DialogInterface;

/**
 * Dialog button handler that finishes the ObbeTix activity, closing the screen.
 */
final class FinishActivityListener implements DialogInterface.OnClickListener {
    final ObbeTix app;

    FinishActivityListener(ObbeTix app) {
        this.app = app;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.app.finish();
    }
}
