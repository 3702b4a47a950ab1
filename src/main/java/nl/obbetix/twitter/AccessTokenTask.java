/*
 * Second half of the OAuth sign-in, run off the UI thread after the browser redirects back with a
 * verifier. The task trades the verifier for an access token through the shared provider and
 * consumer. It saves the token and secret to preferences, then asks TwitterManager to post the
 * pending message. Finally it sets the activity's statusMessage to a success or error string.
 */
package nl.obbetix.twitter;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import nl.obbetix.resources.StringIds;

public final class AccessTokenTask extends AsyncTask {
	final PrepareRequestTokenActivity activity;
	private oauth.signpost.OAuthConsumer consumer;
	private oauth.signpost.OAuthProvider provider;
	private SharedPreferences preferences;

	public AccessTokenTask(PrepareRequestTokenActivity activity, oauth.signpost.OAuthConsumer consumer, oauth.signpost.OAuthProvider provider,
			SharedPreferences prefs) {
		this.activity = activity;
		this.consumer = consumer;
		this.provider = provider;
		this.preferences = prefs;
	}

	private Void retrieveAccessToken(Uri... params) {

		final Uri uri = params[0];
		// The provider needs this callback query parameter to grant the access token.
		final String oauth_verifier = uri.getQueryParameter("oauth_verifier");

		try {
			/* Retrieve the Access Token */
			provider.retrieveAccessToken(consumer, oauth_verifier);

			final SharedPreferences.Editor edit = preferences.edit();

			/* Store Access Token */
			edit.putString("oauth_token", consumer.getToken());
			edit.putString("oauth_token_secret", consumer.getTokenSecret());
			// commit writes synchronously, so the read-back below and TwitterPostThread see the
			// new values.
			edit.commit();

			/* Read the stored Access Token back */
			final String token = preferences.getString("oauth_token", "");
			final String secret = preferences.getString("oauth_token_secret", "");

			/* Set the token on the consumer */
			consumer.setTokenWithSecret(token, secret);

			try {
				final TwitterManager manager = TwitterManager.getInstance();
				manager.postInBackground();
				// Marks success once posting has been started; postInBackground returns before the
				// tweet is actually sent.
				activity.statusMessage = TwitterManager.getInstance().getContext().getResources().getString(StringIds.twitterSuccess);
			} catch (Exception e) {
				Log.e(activity.tag, "OAuth - Error sending to Twitter",e);
				activity.statusMessage = TwitterManager.getInstance().getContext().getResources().getString(StringIds.twitterError);
			}

			Log.i(activity.tag, "OAuth - Access Token Retrieved");
		} catch (Exception e) {
			// On failure nothing is stored and statusMessage keeps its previous value.
			Log.e(activity.tag, "OAuth - Access Token Retrieval Error",e);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return retrieveAccessToken((Uri[]) params);
	}
}
