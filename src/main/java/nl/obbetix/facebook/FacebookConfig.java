/*
 * Static store of the app's Facebook settings. configure writes them, and the getters read them
 * from anywhere in the process. Until configure runs, every getter returns null.
 */
package nl.obbetix.facebook;

import android.app.Activity;
import android.net.ConnectivityManager;

/**
 * Holds the app's Facebook settings: the activity that hosts the dialogs, the connectivity
 * manager that tells whether sharing is possible, the app id and the default feed fields.
 **/
public final class FacebookConfig {

	/**
	 * Static fields mean one configuration per process. A second configure call replaces every
	 * value, including the held activity reference.
	 */
	private static Activity activity;
	private static ConnectivityManager connectivityManager;
	private static String appId;
	private static String feedName;
	private static String feedCaption;
	private static String feedLink;
	private static String feedPicture;
	/**
	 * Nothing sets a description, so the feed is posted without one.
	 */
	private static String feedDescription;

	/**
	 * Called once when the app starts.
	 */
	public static void configure(Activity a, ConnectivityManager cm, String id, String name, String caption,
			String link, String picture) {
		activity = a;
		connectivityManager = cm;
		appId = id;
		feedName = name;
		feedCaption = caption;
		feedLink = link;
		feedPicture = picture;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static ConnectivityManager getConnectivityManager() {
		return connectivityManager;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getFeedName() {
		return feedName;
	}

	public static String getFeedCaption() {
		return feedCaption;
	}

	public static String getFeedLink() {
		return feedLink;
	}

	public static String getFeedPicture() {
		return feedPicture;
	}

	/**
	 * Always null, because configure does not set feedDescription.
	 */
	public static String getFeedDescription() {
		return feedDescription;
	}
}
