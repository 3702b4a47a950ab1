/*
 * Checks the push registration round trip of CloudToPhone. startListening asks the push service to
 * register, the service's REGISTRATION broadcast hands back an id that is passed on to the app's
 * server, and stopListening unregisters. AsyncTask work runs inline here, so a single idle of the
 * main looper completes the whole round trip.
 */
package nl.obbetix.nva.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;

import nl.obbetix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class CloudToPhoneTest extends StandInTest {
	/** As ContactUnit makes it. */
	static CloudToPhone cloudToPhone(Activity app) {
		// Every piece comes from the app's resources, with the server URL made of base_url
		// followed by cloud_to_phone_url. initialize is called before returning, so callers get an
		// object ready to use.
		CloudToPhone cloudToPhone = new CloudToPhone(app, app.getString(R.string.cloud_to_phone_sender_id), app.getString(R.string.base_url)
				+ app.getString(R.string.cloud_to_phone_url), new Intent(), app.getString(R.string.application_url_name));
		cloudToPhone.initialize();
		return cloudToPhone;
	}

	@Test
	public void registersWithThePushServiceAndTheServer() {
		// Runs each task on the calling thread as soon as it is executed, so no task waits.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Activity app = Robolectric.setupActivity(Activity.class);
		CloudToPhone cloudToPhone = cloudToPhone(app);
		cloudToPhone.startListening();
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("push@obbetix.example", register.getStringExtra("sender"));
		// The app extra must be a PendingIntent that sends a broadcast.
		assertTrue(shadowOf((PendingIntent) register.getParcelableExtra("app")).isBroadcastIntent());

		// the push service's answer
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").addCategory(app.getPackageName())
				.putExtra("registration_id", "APA91-standin"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("APA91-standin", ContentServer.registrations.get("obbetix"));
		// A fresh instance reports listening, so the state outlives the object that registered.
		assertTrue(cloudToPhone(app).isListening());

		cloudToPhone.stopListening();
		assertEquals("com.google.android.c2dm.intent.UNREGISTER", shadowOf(app).getNextStartedService().getAction());
		assertFalse(cloudToPhone(app).isListening());
	}
}
