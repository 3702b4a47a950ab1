package nl.obbetix.nva.unit.units;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
	final UrlOverrideClient owner;
	private final String url;

	OpenUrlClickListener(UrlOverrideClient overrideClient, String _url) {
		this.owner = overrideClient;
		this.url = _url;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent openBrowser = new Intent("android.intent.action.VIEW", Uri.parse(url));
		owner.contentUnit.app2.startActivity(openBrowser);
	}
}
