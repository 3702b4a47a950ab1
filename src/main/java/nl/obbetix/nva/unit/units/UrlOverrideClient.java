package nl.obbetix.nva.unit.units;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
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
			Intent dial = new Intent("android.intent.action.DIAL", Uri.parse(url));
			contentUnit.app2.startActivity(dial);
		} else if (url.startsWith("http://sitebuilder.example/cms/applications/")) {
			if (contentUnit.progressLayout != null) {
				contentUnit.progressLayout.setVisibility(0);
				contentUnit.app2.setProgressVisible(true);
			}
			result = false;
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			AlertDialog dialog = new AlertDialog.Builder(contentUnit.app2).create();
			dialog.setMessage(contentUnit.app2.getResources().getString(R.string.base_external_browser));
			dialog.setButton(contentUnit.app2.getResources().getString(R.string.base_external_browser_cancel), new NeutralClickListener(this));
			dialog.setButton2("OK", new OpenUrlClickListener(this, url));
			dialog.setIcon(R.drawable.base_icon);
			dialog.show();
		} else if (url.startsWith("mailto:")) {
			String emailAdres = url.replace("mailto:", "").trim();
			Intent i = new Intent("android.intent.action.SEND");
			i.setType("plain/text");
			i.putExtra("android.intent.extra.EMAIL", new String[] { emailAdres });
			contentUnit.app2.startActivity(i);
		} else
			result = false;
		return result;
	}
}
