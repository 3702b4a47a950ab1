/*
 * Drives PdfUnit's progress dialog from messages: an arg1 up to 100 shows the dialog at that
 * progress, and a larger one, such as 101, hides it.
 */
package nl.obbetix.nva.unit.units.Pdf;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ProgressHandler extends Handler {
    
    final PdfUnit unit;
    
    ProgressHandler(final PdfUnit unit) {
    	super();
    	this.unit = unit;
    }
    
    @Override
    public final void handleMessage(Message msg) {
    	Log.d("pdf","msg.arg "+msg.arg1);
    	if(msg.arg1>100) {
   		 	unit.progressDialog.hide();
    	} else {
    		unit.progressDialog.show();
    		unit.progressDialog.setProgress(msg.arg1);
    	}
    }
}
