/*
 * Redraws the vehicle list on the thread that created it whenever an ImageLoadTask reports a
 * finished image with message code 1.
 */
package nl.obbetix.custom.listing;

import android.os.Handler;
import android.os.Message;

final class VehicleRefreshHandler extends Handler {
	final VehicleAdapter adapter;

	VehicleRefreshHandler(VehicleAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1)
			this.adapter.notifyDataSetChanged();
	}
}
