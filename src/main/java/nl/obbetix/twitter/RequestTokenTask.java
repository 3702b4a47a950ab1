package nl.obbetix.twitter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs in the background because getting the request token is a network call.
 */
public final class RequestTokenTask extends AsyncTask {
	final String tag = getClass().getName();
	private Context context;
	private oauth.signpost.OAuthConsumer consumer;
	private oauth.signpost.OAuthProvider provider;

	/**
	 * Retrieving the request token does not require user interraction as opposed to retrieving the access token.
	 * Receives as parameters the token consumer and and token provider defined in the launching activity.
	 */
	public RequestTokenTask(Context c, oauth.signpost.OAuthConsumer cons, oauth.signpost.OAuthProvider prov) {
		this.context = c;
		this.consumer = cons;
		this.provider = prov;
	}
			
	private Void retrieveRequestToken(){
        try {
            Log.i(tag, "Retrieving request token from Google servers");
            // This callback URL's scheme is the one onNewIntent in PrepareRequestTokenActivity
            // checks for.
            final String url = provider.retrieveRequestToken(consumer, "x-oauthflow-twitter://callback");
            Log.i(tag, "Popping a browser with the authorize URL : " + url);
            // NO_HISTORY keeps the authorize page off the back stack once the user leaves it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent. FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_FROM_BACKGROUND);
            context.startActivity(intent);
     } catch (Exception e) {
            // Failures are only logged; no status reaches the callback.
            Log.e(tag,"Error during OAUth retrieve request token", e);
     }
     return null;
}

@Override
protected final Object doInBackground(Object... params) {
    return retrieveRequestToken(); 
}
}
