/*
 * Web client for FacebookDialog. It watches for loads of the redirect address and turns each one
 * into exactly one callback call before the dialog is dismissed.
 */
package nl.obbetix.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reads the redirect of a Facebook dialog page: its values go to the callback as a success, an
 * error or a cancel (the user denied), and the dialog closes. Other pages load in place.
 **/
final class DialogWebViewClient extends WebViewClient {
	final FacebookDialog dialog;

	DialogWebViewClient(FacebookDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith(FacebookSession.REDIRECT_URI)) {
			// The values come in the query, or in the fragment for a login.
			Uri uri = Uri.parse(url.replace('#', url.indexOf('?') < 0 ? '?' : '&'));
			Bundle values = new Bundle();
			// A repeated name keeps only its first value, because getQueryParameter returns the
			// first.
			for (String name : uri.getQueryParameterNames()) {
				values.putString(name, uri.getQueryParameter(name));
			}
			String error = values.getString("error");
			if (error == null) {
				error = values.getString("error_msg");
			}
			if (error == null) {
				dialog.callback.onSuccess(values);
			} else if (error.equals("access_denied")) {
				dialog.callback.onCancel();
			} else {
				// A missing error_code becomes code 0.
				String code = values.getString("error_code");
				dialog.callback.onError(new FacebookException(error, code == null ? 0 : Integer.parseInt(code),
						values.getString("error_type")));
			}
			dialog.dismiss();
			return true;
		}
		// Returning false lets the WebView load any other page itself.
		return false;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		// Load failures in the WebView go to onException, apart from the errors Facebook reports,
		// which go to onError.
		dialog.callback.onException(new FacebookRuntimeException(description));
		dialog.dismiss();
	}
}
