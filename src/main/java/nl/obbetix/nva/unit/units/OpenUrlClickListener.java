/*
 * Confirm handler for UrlOverrideClient's external-browser prompt; it opens the stored link with
 * an ACTION_VIEW intent started through the content unit's app.
 */
package nl.obbetix.nva.unit.units;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {
	final UrlOverrideClient owner;
	private final String url;

	OpenUrlClickListener(UrlOverrideClient overrideClient, String url) {
		this.owner = overrideClient;
		this.url = url;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent openBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		owner.contentUnit.app.startActivity(openBrowser);
	}
}
