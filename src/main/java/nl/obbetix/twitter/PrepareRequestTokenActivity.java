/*
 * Drives the browser-based OAuth sign-in: onCreate builds the provider and consumer from
 * TwitterManager's key and secret, then starts RequestTokenTask to open the authorize page. When
 * the browser returns on the x-oauthflow-twitter callback, onNewIntent passes the URI, consumer
 * and provider to AccessTokenTask and finishes the activity. The same instance must get that
 * callback, because the consumer holding the request token lives only in its fields.
 */
package nl.obbetix.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

public class PrepareRequestTokenActivity extends Activity {
    final String tag = getClass().getName();
    private oauth.signpost.OAuthProvider provider;
	private oauth.signpost.OAuthConsumer consumer;

	/**
	 * Written by AccessTokenTask from its background thread.
	 */
	String statusMessage;

    @Override
    public void onCreate(Bundle icicle) {
            super.onCreate(icicle);

            try {
                    this.provider = new oauth.signpost.basic.DefaultOAuthProvider("https://api.twitter.com/oauth/request_token", "https://api.twitter.com/oauth/access_token", "https://api.twitter.com/oauth/authorize");
                    this.consumer = new oauth.signpost.basic.DefaultOAuthConsumer(TwitterManager.getInstance().getAccessKey(), TwitterManager.getInstance().getAccessSecret());
            } catch (Exception e) {
            	Log.e(tag, "Error creating consumer / provider",e);
            }

            Log.i(tag, "Starting task to retrieve request token.");
           
            new RequestTokenTask(this, consumer, provider).execute();
    }

    @Override
    public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

            /* Handling callback */
            Uri uri = intent.getData();
            if (uri != null && uri.getScheme().equals("x-oauthflow-twitter")) {
                    Log.i(tag,"Callback received");
                    Log.i(tag,"Retrieving Access Token");
                    new AccessTokenTask(this,consumer, provider, prefs).execute(new Uri[]{uri});
                    finish();
            }
    }
}
