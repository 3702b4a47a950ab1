/*
 * Tests of TwitterManager's sharing against TwitterServer. The first share has no saved token, so
 * it starts PrepareRequestTokenActivity, which opens the authorize page. The callback's verifier
 * then yields an access token, which is stored in the default preferences, and the tweet is posted
 * with an image. Later shares post straight away. Results come back as strings through the
 * callback given to TwitterManager.initialize, which feeds the results queue. The TwitterManager
 * singleton is static, so it is wiped by reflection around every test. TwitterServer's posts and
 * tokens, by contrast, last for the whole class.
 */
package nl.obbetix.twitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nl.obbetix.main.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterManagerTest {
	/**
	 * The queue is static and thread-safe, and its add method is the result callback. poll with a
	 * timeout makes a missing result fail instead of hang.
	 */
	static final BlockingQueue<String> results = new LinkedBlockingQueue<String>();
	Activity activity;
	SharedPreferences prefs;

	@BeforeClass
	public static void startServer() throws Exception {
		TwitterServer.start();
	}

	@AfterClass
	public static void stopServer() {
		TwitterServer.stop();
	}

	@Before
	public void initialize() throws Exception {
		// The singleton is cleared first so that this test's initialize call, with this test's
		// preferences and queue, is the one in effect.
		forgetManager();
		// AsyncTasks now run on the calling thread as soon as they are executed, so network work
		// finishes inside share().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		results.clear();
		activity = Robolectric.setupActivity(Activity.class);
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		// as ObbeTix does
		TwitterManager.initialize(prefs, results::add);
	}

	/** The singleton outlives a test's application. */
	@After
	public void forgetManager() throws Exception {
		// The private static field "instance" is reached by name, so renaming it makes every test
		// fail with NoSuchFieldException.
		Field instance = TwitterManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	void share(String message) {
		// The consumer key and secret come from the app's string resources and are passed on every
		// call.
		TwitterManager.getInstance().shareTweet(activity, message, activity.getString(R.string.twitter_oauth_consumer_key),
				activity.getString(R.string.twitter_oauth_consumer_secret));
	}

	@Test
	public void sharesThroughTheOAuthFlowThenStraight() throws Exception {
		share("ObbeTix Autobedrijf");
		Intent prepare = shadowOf(activity).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), prepare.getComponent().getClassName());
		ActivityController<PrepareRequestTokenActivity> oauth = Robolectric.buildActivity(PrepareRequestTokenActivity.class, prepare).setup();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The message argument prints the actual URL if it does not start as expected.
		assertTrue(browser.getDataString(), browser.getDataString().startsWith("https://api.twitter.com/oauth/authorize?oauth_token="));

		// This hands the activity the callback URL with the verifier, as the browser would after
		// the user approves.
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("x-oauthflow-twitter://callback?oauth_verifier=123456")));
		assertEquals(activity.getString(R.string.twitter_success), results.poll(10, TimeUnit.SECONDS));
		// The access token must be saved under "oauth_token", and the server must know it, which
		// is what lets later shares skip the OAuth flow.
		assertTrue(TwitterServer.accessTokens.containsKey(prefs.getString("oauth_token", "")));
		TwitterServer.Post post = TwitterServer.posts.get(0);
		assertEquals("ObbeTix Autobedrijf", post.status);
		// The media starts with the PNG signature, so an image was attached to the tweet.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(post.media, 4));

		share("Tweede bericht");
		// No activity is started this time: the saved token is reused.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.twitter_success), results.poll(10, TimeUnit.SECONDS));
		assertEquals("Tweede bericht", TwitterServer.posts.get(1).status);
	}

	@Test
	public void refusedPostGivesTheErrorText() throws Exception {
		// The server and the preferences get a matching token and secret, so this share skips
		// OAuth and posts at once.
		TwitterServer.accessTokens.put("known-token", "known-secret");
		prefs.edit().putString("oauth_token", "known-token").putString("oauth_token_secret", "known-secret").commit();
		// The server's posts persist across tests in the class, so the count is compared before
		// and after instead of expecting zero.
		int posted = TwitterServer.posts.size();
		// The test expects a message of 141 characters to be refused, giving the error text and no
		// new post.
		char[] tooLong = new char[141];
		Arrays.fill(tooLong, 'x');
		share(new String(tooLong));
		assertEquals(activity.getString(R.string.twitter_error), results.poll(10, TimeUnit.SECONDS));
		assertEquals(posted, TwitterServer.posts.size());
	}
}
