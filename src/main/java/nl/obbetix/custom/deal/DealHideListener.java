package nl.obbetix.custom.deal;

import nl.obbetix.base.controls.DealListener;

/**
 * Hides the deal of the day banner after the deal has expired.
 **/
final class DealHideListener implements DealListener {
    @Override
    public final void onFinished() {
        // Runs when the countdown alarm started in refresh() finishes.
        DealBannerView.updateVisibility(false);
    }
}
