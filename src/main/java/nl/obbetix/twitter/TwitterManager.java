package nl.obbetix.twitter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import twitter4j.TwitterException;

import nl.obbetix.main.R;
import nl.obbetix.resources.StringIds;

/**
 * Singleton; getInstance returns null until initialize runs. Fields are package-visible so
 * TwitterPostThread reads them directly.
 */
public final class TwitterManager {
        Context context;
        String accessKey;
        String accessSecret; 
        int iconResId;
        private String message;
        /**
         * new Handler binds to the creating thread's Looper, so initialize must run on a thread
         * that has one.
         */
        Handler handler = new Handler();
        private static TwitterManager instance;
        SharedPreferences preferences;

        static StatusCallback callback = null;
        
        static final Runnable emptyTask = new NoOpRunnable();

        private TwitterManager(SharedPreferences prefs) {
        	super();
            this.preferences = prefs;
        }

        public static TwitterManager getInstance() {
                return instance;
        }
        
        /**
         * Only the first call counts; later prefs or callbacks are ignored.
         */
        public static void initialize(SharedPreferences prefs, StatusCallback cb) {
                if(instance == null) {
                        instance = new TwitterManager(prefs);
                        callback = cb;
                }
        }
        
        /**
         * Returns true when Twitter accepts the key, secret and stored token; a TwitterException
         * whose message contains "time_zone" also counts as success.
         */
        private boolean verifyCredentials(String key, String secret) {
        	boolean result = false;
                try {
                		/* Retrieving token from shared prefs */
                        String token = preferences.getString("oauth_token", "");
                        // Both are empty strings when no token has been stored yet.
                        String tokenSecret = preferences.getString("oauth_token_secret", "");
                        
                        /* setting token (from shared prefs) on instance building object */
                        twitter4j.auth.AccessToken accessToken = new twitter4j.auth.AccessToken(token, tokenSecret);
                        
                        /* Creating the Twitter object */
                        twitter4j.Twitter twitter = new twitter4j.TwitterFactory().getInstance();
                        twitter.setOAuthConsumer(key, secret);
                        twitter.setOAuthAccessToken(accessToken);
                        twitter.verifyCredentials();
                        
                        result = true;
                } catch (TwitterException e) {
                        if (e.getMessage().contains("time_zone")) 
                                result = true;
                } catch (Exception e) {
                        e.printStackTrace();
                }
                return result;
        }
        
        static String buildMessage(Context c, String tweet) {
                // The tweet fills the template; the result goes through String.format once more,
                // so it must not hold a lone '%'.
                return String.format(c.getString(StringIds.tweetTemplate, tweet));
        }

        /**
         * Posts in the background when a Twitter object can be set up with the stored token,
         * otherwise starts the OAuth flow.
         */
        public final void shareTweet(Context context, String message, String accessKey, String accessSecret) {
                final String msg = buildMessage(context, message);
                // Stored before the check because TwitterPostThread and the OAuth activity read
                // them from the singleton later; call this on getInstance().
                this.context = context;
                this.message = message;
                this.accessKey = accessKey;
                this.accessSecret = accessSecret; 
                this.iconResId = R.drawable.base_icon;

                if(verifyCredentials(accessKey, accessSecret)) {
                		/* UserApp has authenticated to Twitter already, posting in background */
                        postInBackground();
                } else {
                		/* UserApp hasn't authenticated yet, asking him to allow us to publish to **his** Twitter account */
                        Intent i = new Intent(context, PrepareRequestTokenActivity.class);
                        i.putExtra("tweet_msg", msg);
                        context.startActivity(i);
                }
                
        }
        
        protected final String getMessage() {
                return message;
        }
        
        protected final String getAccessKey() {
                return accessKey;
        }
        
        protected final String getAccessSecret() {
                return accessSecret;
        }
        
        protected final Context getContext() {
                return context;
        }
        
        /**
         * Every call starts a new thread and returns at once.
         */
        public final void postInBackground() {
                final TwitterPostThread thread = new TwitterPostThread(this);
                thread.start();
        }
}
