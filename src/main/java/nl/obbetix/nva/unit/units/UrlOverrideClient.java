/*
 * Decides what happens to links clicked in a content web view. tel: links open the dialer, and
 * links under the built-in applications prefix load in place with the spinner shown. Other http or
 * https links ask before opening an external browser, and mailto: links open a send intent.
 * Returning false lets the web view load the URL itself; true means the link was handled here.
 */
package nl.obbetix.nva.unit.units;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nl.obbetix.main.R;

final class UrlOverrideClient extends WebViewClient {
	final ContentUnit contentUnit;

	UrlOverrideClient(ContentUnit contentUnit) {
		this.contentUnit = contentUnit;
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = true;
		if (url.startsWith("tel:")) {
			Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			contentUnit.app.startActivity(dial);
		} else if (url.startsWith("http://sitebuilder.example/cms/applications/")) {
			if (contentUnit.progressLayout != null) {
				contentUnit.progressLayout.setVisibility(View.VISIBLE);
				contentUnit.app.setProgressVisible(true);
			}
			result = false;
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			AlertDialog dialog = new AlertDialog.Builder(contentUnit.app).create();
			dialog.setMessage(contentUnit.app.getResources().getString(R.string.base_external_browser));
			dialog.setButton(contentUnit.app.getResources().getString(R.string.base_external_browser_cancel), new NeutralClickListener(this));
			dialog.setButton2("OK", new OpenUrlClickListener(this, url));
			dialog.setIcon(R.drawable.base_icon);
			dialog.show();
		} else if (url.startsWith("mailto:")) {
			// The scheme text is removed, but any query part such as ?subject=x stays in the
			// address.
			String emailAddress = url.replace("mailto:", "").trim();
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("plain/text");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
			contentUnit.app.startActivity(i);
		} else
			result = false;
		return result;
	}
}
