/*
 * Keeps the access token and its expiry, and opens Facebook dialog pages. authorize opens the
 * oauth page with a LoginCallback that stores the token. dialog builds each page's address from
 * the action and params and shows it in a FacebookDialog. isSessionValid decides whether later
 * dialogs carry the token, so authorize should have succeeded before other dialogs are opened.
 */
package nl.obbetix.facebook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * A session with Facebook's dialog API: the access token and its expiry, the login dialog and
 * the other dialogs (such as stream.publish), each opened as a web page in a FacebookDialog.
 **/
public final class FacebookSession {

	/** Base of the dialog pages; the action follows it. */
	static final String DIALOG_URL = "https://www.facebook.com/dialog/";
	/** Facebook sends the dialog's result to this address. */
	static final String REDIRECT_URI = "fbconnect://success";

	private String appId;
	private String accessToken = null;
	/** Expiry in milliseconds since the epoch; 0 means the token does not expire. */
	private long accessExpires = 0;

	public FacebookSession(String appId) {
		this.appId = appId;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final void setAccessToken(String token) {
		accessToken = token;
	}

	public final long getAccessExpires() {
		return accessExpires;
	}

	public final void setAccessExpires(long time) {
		accessExpires = time;
	}

	/**
	 * Sets the expiry from the seconds Facebook gives; "0" means no expiry.
	 */
	final void setAccessExpiresIn(String expiresIn) {
		// Example: "3600" at time T sets the expiry to T + 3,600,000 ms. Null or "0" leaves the
		// previous expiry unchanged, and a value that is not a number throws
		// NumberFormatException.
		if (expiresIn != null && !expiresIn.equals("0")) {
			setAccessExpires(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
		}
	}

	/**
	 * A session is valid with a token that has not expired.
	 */
	public final boolean isSessionValid() {
		// A token whose expiry has passed makes the session invalid. With accessExpires at 0, any
		// token counts as valid until it is replaced.
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Opens the login dialog asking for the permissions. On success the token and its expiry are
	 * kept and the callback gets the redirect's values.
	 */
	public final void authorize(Context context, String[] permissions, FacebookCallback callback) {
		Bundle params = new Bundle();
		params.putString("client_id", appId);
		// The login redirect carries its values in the URL fragment, which DialogWebViewClient
		// rewrites into a query.
		params.putString("type", "user_agent");
		params.putString("scope", TextUtils.join(",", permissions));
		dialog(context, "oauth", params, new LoginCallback(this, callback));
	}

	/**
	 * Opens the dialog page for the action with the params; the redirect goes to the callback.
	 */
	public final void dialog(Context context, String action, Bundle params, FacebookCallback callback) {
		// params is changed in place, so the caller's Bundle gains these keys.
		params.putString("display", "touch");
		params.putString("redirect_uri", REDIRECT_URI);
		// The login page gets client_id from authorize instead of app_id, and it never gets a
		// stored token.
		if (!action.equals("oauth")) {
			params.putString("app_id", appId);
			if (isSessionValid()) {
				params.putString("access_token", accessToken);
			}
		}
		Uri.Builder url = Uri.parse(DIALOG_URL + action).buildUpon();
		for (String key : params.keySet()) {
			// Each value is percent-encoded by appendQueryParameter, so it may contain spaces or
			// ampersands.
			url.appendQueryParameter(key, params.getString(key));
		}
		new FacebookDialog(context, url.build().toString(), callback).show();
	}
}
