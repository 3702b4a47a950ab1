package nl.obbetix.custom.deal;

import android.content.DialogInterface;

/**
 * Refreshes the deal of the day view on positive response.
 **/
final class DealPositiveListener implements DialogInterface.OnClickListener {
    final DealCloudMessageReceiver receiver;

    DealPositiveListener(DealCloudMessageReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The dialog closes on any button press, so only the banner needs refreshing.
        DealBannerView.refresh(receiver.deal);
    }
}
