/*
 * Handles No on the receiver's new-deal dialog by cancelling the dialog.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

/**
 * Dismisses dialog on negative response.
 **/
final class DealNegativeListener implements DialogInterface.OnClickListener {
    final DealCloudMessageReceiver receiver;

    DealNegativeListener(DealCloudMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // Cancelling alone leaves the banner without the pushed deal, which only the Yes listener
        // applies.
        dialog.cancel();
    }
}
