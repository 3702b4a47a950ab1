/*
 * Registers the app for push messages. initialize must run first, so that a RegistrationReceiver
 * holding this object is listening for the registration broadcast. After that, startListening
 * sends the REGISTER request with the sender id, and stopListening sends UNREGISTER. Both requests
 * carry the same PendingIntent, which identifies the app, and both record the user's choice in the
 * preferences.
 */
package nl.obbetix.nva.functions;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

/**
 * Push notifications through Google's Cloud to Device Messaging (C2DM): asks the push service to
 * register or unregister the app for the sender, and hands the registration id the service
 * returns, with the app name, to the app's server. Whether the user wants notifications is kept in
 * the preferences.
 */
public final class CloudToPhone {
	private final Context context;
	private final String senderId;
	final String serverUrl;
	private final Intent intent;
	final String appName;
	private final SharedPreferences prefs;

	public CloudToPhone(Context context, String senderId, String serverUrl, Intent intent, String appName) {
		this.context = context;
		this.senderId = senderId;
		this.serverUrl = serverUrl;
		this.intent = intent;
		this.appName = appName;
		// The flag lives in the private preferences file "cloudToPhone", so it survives restarts.
		this.prefs = context.getSharedPreferences("cloudToPhone", Context.MODE_PRIVATE);
	}

	/**
	 * Listens for the registration ids the push service broadcasts.
	 */
	public void initialize() {
		final IntentFilter filter = new IntentFilter("com.google.android.c2dm.intent.REGISTRATION");
		// The category limits the receiver to broadcasts addressed to this package.
		filter.addCategory(context.getPackageName());
		context.registerReceiver(new RegistrationReceiver(this), filter);
	}

	public boolean isListening() {
		return prefs.getBoolean("listening", false);
	}

	public void setEnabled(boolean enabled) {
		if (enabled) {
			startListening();
		} else {
			stopListening();
		}
	}

	public void startListening() {
		final Intent register = request("com.google.android.c2dm.intent.REGISTER");
		register.putExtra("sender", senderId);
		context.startService(register);
		// The flag is set when the request is sent, not when registration succeeds. isListening
		// therefore reports the user's choice, not the service's state.
		prefs.edit().putBoolean("listening", true).commit();
	}

	public void stopListening() {
		context.startService(request("com.google.android.c2dm.intent.UNREGISTER"));
		prefs.edit().putBoolean("listening", false).commit();
	}

	private Intent request(String action) {
		final Intent request = new Intent(action);
		// setPackage sends the request only to the com.google.android.gsf package.
		request.setPackage("com.google.android.gsf");
		// The push service knows the app by this PendingIntent.
		request.putExtra("app", PendingIntent.getBroadcast(context, 0, intent, 0));
		return request;
	}
}
