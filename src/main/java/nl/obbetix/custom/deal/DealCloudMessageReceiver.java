package nl.obbetix.custom.deal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DealCloudMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the C2DM receive action shows the dialog; any other broadcast is ignored.
        if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {

            // Back press cannot close this dialog, so the user must pick Yes or No.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Test Deal Of The day notifications");
            builder.setMessage("there is a new deal of the day !!")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DealPositiveListener(this))
                    .setNegativeButton("No", new DealNegativeListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
