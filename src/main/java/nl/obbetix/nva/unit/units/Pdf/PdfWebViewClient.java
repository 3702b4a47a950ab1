package nl.obbetix.nva.unit.units.Pdf;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes links clicked inside the viewer. Returning true keeps the WebView from loading the url
 * itself.
 */
final class PdfWebViewClient extends WebViewClient {
 
 	final PDFViewerActivityGV activity;
 	
 	PdfWebViewClient(final PDFViewerActivityGV activity) {
 		super();
 		this.activity = activity;
 	}
 	
 	@Override
 	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		
 		boolean handled = true;
		
		Log.d("url","xm url "+url+" link "+activity.linkToVisit);
		// Dial links only open the dialer; the WebView loads nothing.
		if(url.startsWith("tel:")) {
			//start phone
			Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
			activity.startActivity(callIntent);
		} else if(url.equals(activity.linkToVisit)) {
			//open the document link externally
			Log.d("url","url "+url+" link "+activity.linkToVisit);
			// The document link is checked before the general http(s) branch, so it always opens
			// in an external app and the WebView loads nothing.
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(i);
		} else if(url.startsWith("http://appcms.example/cms/applications/")) {
			
			
			//let the web view load it
			handled = false;
			
		} else if(url.startsWith("http:") || url.startsWith("https:")) {		 
			// Only the first other http(s) link is stored and loaded; once pendingLink is set,
			// later ones return true and are not loaded.
			if(activity.pendingLink == null) {
				//store the url
				activity.pendingLink = url;
				handled = false;
			}			
		} else if(url.startsWith("mailto:")) {
			// Only the prefix text is removed; a query part such as "?subject=" stays in the
			// address.
			url = url.replace("mailto:", "");
		    url = url.trim();
		    
		    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		    emailIntent.setType("plain/text");
		    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{url});
		    activity.startActivity(emailIntent);
		} else {
			handled = false;
		}
		
		return handled;
	}
}
