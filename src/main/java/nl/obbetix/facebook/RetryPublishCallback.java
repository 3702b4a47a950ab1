/*
 * Continues a FacebookButton publish after the login that publish() starts: on success it saves
 * the session's token and expiry, then opens the stream.publish dialog with the button's feed
 * parameters and ErrorToastCallback; on either failure it shows a login-failed toast; cancel does
 * nothing.
 */
package nl.obbetix.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import nl.obbetix.resources.StringIds;

/**
 * Posts to the user's wall once the login succeeded, shows a Toast on failure.
 **/
final class RetryPublishCallback implements FacebookCallback {
    final FacebookButton button;

    RetryPublishCallback(FacebookButton button) {
        this.button = button;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSuccess(Bundle values) {

        // Falls back to the configured activity when the button has none, as publish() does.
        Activity argActivity = button.activity;

        if (argActivity == null) {
            argActivity = FacebookConfig.getActivity();
        }

        // Saving first lets the next publish() rebuild a valid session from preferences and skip
        // login.
        FacebookButton.saveSession(button.session); // store the session's credentials

        button.session.dialog(argActivity, "stream.publish", button.buildParams(), new ErrorToastCallback(button));
    }

    @Override
    public final void onError(FacebookException e) {
        Activity argActivity = button.activity;

        if (argActivity == null) {
            argActivity = FacebookConfig.getActivity();
        }
        Toast.makeText(argActivity, argActivity.getString(StringIds.loginFailed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onException(FacebookRuntimeException e) {
        Activity argActivity = button.activity;

        if (argActivity == null) {
            argActivity = FacebookConfig.getActivity();
        }
        Toast.makeText(argActivity, argActivity.getString(StringIds.loginFailed), Toast.LENGTH_SHORT).show();
    }
}
