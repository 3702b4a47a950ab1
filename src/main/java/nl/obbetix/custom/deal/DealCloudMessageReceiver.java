package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.Date;

public class DealCloudMessageReceiver extends BroadcastReceiver {
    DealInfo deal;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the C2DM receive action shows the dialog; any other broadcast is ignored.
        if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            // While the app is paused, the push's text is kept for ObbeTix to show on its next resume.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs.getBoolean("theappispaused", false) && !TextUtils.isEmpty(intent.getStringExtra("message"))) {
                prefs.edit().putString("showTheNotificationString", intent.getStringExtra("message")).putBoolean("showTheNotification", true).commit();
            }
            // The push message carries the deal: its title (which names its image) and its start
            // and end in milliseconds since 1970.
            deal = new DealInfo(intent.getStringExtra("title"), new Date(Long.parseLong(intent.getStringExtra("start"))),
                    new Date(Long.parseLong(intent.getStringExtra("end"))));

            // Back press cannot close this dialog, so the user must pick Yes or No.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Test Deal Of The day notifications");
            builder.setMessage("there is a new deal of the day !!")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DealPositiveListener(this))
                    .setNegativeButton("No", new DealNegativeListener(this));
            AlertDialog alert = builder.create();
            // A receiver's context has no window, so the dialog is a system alert window.
            alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            alert.show();
        }
    }
}
