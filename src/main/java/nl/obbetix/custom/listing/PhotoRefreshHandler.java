/*
 * Runs on the thread that created it and redraws the photo adapter's list whenever an
 * ImageLoadTask posts message code 1.
 */
package nl.obbetix.custom.listing;

import android.os.Handler;
import android.os.Message;

final class PhotoRefreshHandler extends Handler {
	final PhotoAdapter adapter;

	PhotoRefreshHandler(PhotoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.adapter.notifyDataSetChanged();
		}
	}
}
