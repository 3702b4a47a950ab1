/*
 * Sends a push registration id to the CloudToPhone server as a form POST with the fields "app" and
 * "registrationid", off the UI thread. RegistrationReceiver starts it with a one-element String
 * array. The server's reply body, or the IOException, is only logged, and the task's result is
 * always null.
 */
package nl.obbetix.nva.functions;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * Posts the registration id with the app name to the server, which sends the pushes.
 */
final class RegistrationPostTask extends AsyncTask {
	final CloudToPhone cloudToPhone;

	RegistrationPostTask(CloudToPhone cloudToPhone) {
		this.cloudToPhone = cloudToPhone;
	}

	/**
	 * Only the first string is read, so the array must hold at least one element.
	 */
	private Void post(String... registrationId) {
		final HttpPost post = new HttpPost(cloudToPhone.serverUrl);
		final List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("app", cloudToPhone.appName));
		nameValuePairs.add(new BasicNameValuePair("registrationid", registrationId[0]));
		try {
			// UrlEncodedFormEntity's constructor can throw UnsupportedEncodingException, an
			// IOException, so building the entity sits inside the try as well.
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			final HttpResponse response = new DefaultHttpClient().execute(post);
			Log.d("ObbeTix", "CloudToPhone registration sent: " + EntityUtils.toString(response.getEntity()));
		} catch (final IOException e) {
			Log.d("ObbeTix", "CloudToPhone registration not sent " + e, e);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast holds because execute received a String[], which arrives here as params itself.
		return post((String[]) params);
	}
}
