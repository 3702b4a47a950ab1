/*
 * Branches on the broadcast's extras. A "registration_id" starts a RegistrationPostTask for the
 * shared CloudToPhone; without one, the "error" extra is logged and nothing else happens.
 */
package nl.obbetix.nva.functions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the push service's answer to a registration request; a registration id goes on to the
 * server.
 */
final class RegistrationReceiver extends BroadcastReceiver {
	final CloudToPhone cloudToPhone;

	RegistrationReceiver(CloudToPhone cloudToPhone) {
		this.cloudToPhone = cloudToPhone;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String registrationId = intent.getStringExtra("registration_id");
		if (registrationId != null) {
			// Every broadcast that carries an id starts a new task, so a repeated id is posted
			// again.
			new RegistrationPostTask(cloudToPhone).execute(new String[] { registrationId });
		} else {
			Log.d("ObbeTix", "CloudToPhone registration error " + intent.getStringExtra("error"));
		}
	}
}
