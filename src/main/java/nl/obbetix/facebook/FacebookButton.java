/*
 * Posts a feed story to the user's Facebook wall when the button is tapped or publish() is called.
 * publish() records the feed fields and activity, checks connectivity, then rebuilds a session
 * from the token and expiry kept in the private fbcredentials preferences. Without a valid session
 * it authorizes first, and RetryPublishCallback saves the session and opens the post dialog;
 * otherwise the stream.publish dialog opens directly with ErrorToastCallback. buildParams() fills
 * each feed field from the values last given to publish(), falling back to FacebookConfig.
 */
package nl.obbetix.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import nl.obbetix.resources.StringIds;

/**
 * A button which allows the user to share information through Facebook.
 **/
public class FacebookButton extends ImageButton implements View.OnClickListener {

    /**
     * Permission list handed to authorize() when the stored session is not valid.
     */
    private static final String[] PERMISSIONS = new String[]{"publish_stream"};
    /**
     * Set by publish() and read by RetryPublishCallback after login, so both use the same
     * activity.
     */
    Activity activity;
    /**
     * Session from the latest publish(); RetryPublishCallback saves it and posts through it after
     * login.
     */
    FacebookSession session;
    private String feedName;
    private String feedLink;
    private String feedCaption;
    private String feedPicture;

    public FacebookButton(Context context) {
        super(context);
        // Each constructor registers the button as its own click listener, so a tap runs publish()
        // with every override null.
        setOnClickListener(this);
    }

    public FacebookButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public FacebookButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    /**
     * Builds the feed parameters, falling back to the configured defaults.
     *
     * @return Bundle with key-value pairs.
     */
    final Bundle buildParams() {

        Bundle params = new Bundle();

        // Example: publish(null, null, "My caption", null, null) yields the configured name, link
        // and picture with the given caption.
        if (feedName == null) {
            params.putString("name", FacebookConfig.getFeedName());
        } else {
            params.putString("name", feedName);
        }

        if (feedCaption == null) {
            params.putString("caption", FacebookConfig.getFeedCaption());
        } else {
            params.putString("caption", feedCaption);
        }

        if (feedLink == null) {
            params.putString("link", FacebookConfig.getFeedLink());
        } else {
            params.putString("link", feedLink);
        }

        if (feedPicture == null) {
            params.putString("picture", FacebookConfig.getFeedPicture());
        } else {
            params.putString("picture", feedPicture);
        }

        // The description always comes from FacebookConfig and is left out when null or empty.
        if (!(FacebookConfig.getFeedDescription() == null || FacebookConfig.getFeedDescription().equals(""))) {
            params.putString("description", FacebookConfig.getFeedDescription());
        }

        return params;
    }

    /**
     * Stores the session's access token and expiry in the shared preferences.
     *
     * @param session FacebookSession.
     */
    public static boolean saveSession(FacebookSession session) {
        // publish() reads back the same file and keys; commit() writes synchronously and its
        // result is returned.
        SharedPreferences.Editor editor = FacebookConfig.getActivity().getApplicationContext()
                .getSharedPreferences("fbcredentials", Context.MODE_PRIVATE).edit();
        editor.putString("accessToken", session.getAccessToken());
        editor.putLong("expires_in", session.getAccessExpires());
        return editor.commit();
    }

    /**
     * Executes the Facebook posting procedure that is initiated after clicking the button.
     *
     * @param argActivity Activity to start from, or null to use the configured one.
     */
    public final void publish(Activity argActivity, String fName, String fCaption, String fLink, String fPicture) {

        // Stored on the instance, null meaning default, because buildParams() also runs later from
        // RetryPublishCallback.
        feedName = fName;
        feedCaption = fCaption;
        feedLink = fLink;
        feedPicture = fPicture;

        if (argActivity == null) {
            argActivity = FacebookConfig.getActivity();
        }
        // Still null only when FacebookConfig has no activity either, so the call logs and
        // returns.
        if (argActivity == null) {
            Log.d("FacebookButton", "No activity to start");
            return;
        }
        // RetryPublishCallback opens the feed dialog on the same activity.
        activity = argActivity;

        // No active network, or one not connecting, stops with a toast before any session work.
        if (FacebookConfig.getConnectivityManager().getActiveNetworkInfo() == null
                || !FacebookConfig.getConnectivityManager().getActiveNetworkInfo().isConnectedOrConnecting()) {
            Toast.makeText(argActivity, argActivity.getString(StringIds.noConnection),
                Toast.LENGTH_SHORT).show();
            return;
        }

        // Missing preferences give a null token and an expiry of 0.
        session = new FacebookSession(FacebookConfig.getAppId());

        session.setAccessToken(argActivity.getApplicationContext()
                .getSharedPreferences("fbcredentials", Context.MODE_PRIVATE).getString("accessToken", null));
        session.setAccessExpires(argActivity.getApplicationContext()
                .getSharedPreferences("fbcredentials", Context.MODE_PRIVATE).getLong("expires_in", 0));

        session.isSessionValid();

        if (!session.isSessionValid()) { // log into Facebook if necessary
            session.authorize(argActivity, PERMISSIONS, new RetryPublishCallback(this));
        } else { // post messages, photos and links to the user's wall
            session.dialog(argActivity, "stream.publish", buildParams(), new ErrorToastCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        publish(null, null, null, null, null);
    }
}
