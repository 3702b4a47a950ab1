package nl.obbetix.twitter;

import java.io.File;

import nl.obbetix.base.BitmapLoader;
import nl.obbetix.resources.StringIds;

/**
 * Builds the Twitter object and sends the status update off the main thread; the callback runs
 * on this thread, not the UI thread.
 */
final class TwitterPostThread extends Thread {
    final TwitterManager manager;

    TwitterPostThread(TwitterManager manager) {
            super();
            this.manager = manager;
    }
    
    @Override
    public void run() {
            try {
            	String key = manager.accessKey;
            	String secret = manager.accessSecret;
            	
            	/* Retrieving token from shared prefs */
                String token = manager.preferences.getString("oauth_token", "");
                // Empty strings when no access token has been stored.
                String tokenSecret = manager.preferences.getString("oauth_token_secret", "");
                
                /* setting token (from shared prefs) on instance building object */
                twitter4j.auth.AccessToken accessToken = new twitter4j.auth.AccessToken(token, tokenSecret);
                
                /* Creating the Twitter object */
                twitter4j.Twitter twitter = new twitter4j.TwitterFactory().getInstance();
                twitter.setOAuthConsumer(key, secret);
                twitter.setOAuthAccessToken(accessToken);
                
                /* Building the status update with the icon image */
                twitter4j.StatusUpdate statusUpdate = new twitter4j.StatusUpdate(TwitterManager.buildMessage(manager.getContext(), manager.getMessage()));
                // The path returned by saveDrawable for the icon is attached to the update as a
                // file.
                statusUpdate.media(new File(BitmapLoader.saveDrawable(manager.context, "obbetix", manager.iconResId)));
                twitter.updateStatus(statusUpdate);
                manager.handler.post(TwitterManager.emptyTask);
                // With no callback given to initialize, nothing is reported.
                if(TwitterManager.callback != null) {
                        TwitterManager.callback.onResult(this.manager.context.getResources().getString(StringIds.twitterSuccess));
                }
            } catch(Exception e) {
                    e.printStackTrace();                   
                    if(TwitterManager.callback != null) {
                            // The manager's context must be set by shareTweet, or this throws
                            // inside the catch and ends the thread.
                            TwitterManager.callback.onResult(this.manager.context.getResources().getString(StringIds.twitterError));
                    }
            }
    }
}
