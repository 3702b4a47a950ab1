/*
 * Status callback that passes each result string straight to the app's showMessage.
 */
package nl.obbetix.main;

import nl.obbetix.twitter.StatusCallback;

final class TwitterMessageHandler implements StatusCallback {
    final ObbeTix app;

    TwitterMessageHandler(ObbeTix app) {
        this.app = app;
    }

    @Override
    public final void onResult(String result) {
        this.app.showMessage(result);
    }
}
