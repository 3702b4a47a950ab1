/*
 * Redraws the PDF grid on a message with what 1, which ThumbnailLoadTask sends after each
 * thumbnail so getView picks up the newly cached bitmaps.
 */
package nl.obbetix.nva.unit.units.Pdf;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    
    final PdfGridAdapter adapter;
    
    RefreshHandler(final PdfGridAdapter adapter) {
    	super();
    	this.adapter = adapter;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        if(msg.what == 1) {
        	adapter.notifyDataSetChanged();
        }
    }
}
