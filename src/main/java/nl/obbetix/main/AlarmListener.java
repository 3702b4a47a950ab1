package nl.obbetix.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Triggered by the alarm set in ObbeTix.onCreate. It only stores a flag, and ObbeTix.onResume
 * performs the restart.
 */
public class AlarmListener extends BroadcastReceiver {
	public AlarmListener() {
		Log.i("ObbeTix", "AlarmListener AlarmListener start ");		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("ObbeTix", "AlarmListener onReceive restart on next resume");
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("restartOnResume", true).commit();
	}
}
