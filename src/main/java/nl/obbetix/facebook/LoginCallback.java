/*
 * Wraps the caller's callback for the login dialog. On success it stores the token before passing
 * the values on, and it passes cancel, error and exception through unchanged.
 */
package nl.obbetix.facebook;

import android.os.Bundle;

/**
 * Keeps the token and expiry that the login dialog returns, then hands on to the caller's
 * callback.
 **/
final class LoginCallback implements FacebookCallback {
	final FacebookSession session;
	final FacebookCallback callback;

	LoginCallback(FacebookSession session, FacebookCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	@Override
	public final void onCancel() {
		callback.onCancel();
	}

	@Override
	public final void onSuccess(Bundle values) {
		session.setAccessToken(values.getString("access_token"));
		session.setAccessExpiresIn(values.getString("expires_in"));
		// If the redirect has no access_token, the stored token becomes null and the session is
		// invalid. Success is then turned into an error with code 0.
		if (session.isSessionValid()) {
			callback.onSuccess(values);
		} else {
			callback.onError(new FacebookException("Failed to receive access token.", 0, null));
		}
	}

	@Override
	public final void onError(FacebookException e) {
		callback.onError(e);
	}

	@Override
	public final void onException(FacebookRuntimeException e) {
		callback.onException(e);
	}
}
