/*
 * Exercises the ObbeTix main activity under Robolectric against ContentServer: start-up with its
 * menu and pages, and page changes by menu, arrows, swipes and back. It also covers pages that
 * finish loading late, an unreachable server, and the timed restart with a stored push message.
 * Most tests go through Screen.start and Screen.settle, which let the app's real worker threads
 * run while the main looper is idled. touch and tap build single-finger events at y 50, and
 * requestsFor counts requests by exact path to show that a page loads only once.
 */
package nl.obbetix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import nl.obbetix.nva.unit.units.ContactUnit;
import nl.obbetix.nva.unit.units.HomeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class ObbeTixTest extends StandInTest {
	static void touch(View view, int action, float x) {
		// Down time and event time are both the current uptime, so each event stands alone in
		// time.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 50, 0));
	}

	static void tap(View view) {
		touch(view, MotionEvent.ACTION_DOWN, 10);
		touch(view, MotionEvent.ACTION_UP, 10);
	}

	static int requestsFor(String path) {
		int n = 0;
		// Counts over an array snapshot, so requests added by the app's threads in the meantime
		// cannot upset the loop. The path must match as a whole; the query is held separately on
		// the request.
		for (ContentServer.Request request : ContentServer.requests.toArray(new ContentServer.Request[0])) {
			n += request.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void startsWithOnePageAndOneMenuIconPerUnitAndPageZeroShown() throws Exception {
		// The request list is static, so it is cleared first; the count below must cover this
		// start only.
		ContentServer.requests.clear();
		ObbeTix app = Screen.start();
		// twelve units in document order: the unknown type and the "leden" unit are skipped
		assertEquals(12, app.units.size());
		assertTrue(app.units.get(0) instanceof HomeUnit);
		assertTrue(app.units.get(8) instanceof ContactUnit);
		ViewGroup menu = (ViewGroup) app.findViewById(R.id.menu_linearLayout);
		// Twelve icons, one per unit, plus eleven other children, one fewer than the icons.
		assertEquals(12 + 11, menu.getChildCount());
		for (int i = 0; i < 12; i++) {
			// The icons' view ids are the unit indexes 0 to 11, which is why findViewById(i) finds
			// them.
			assertNotNull(((ImageView) app.findViewById(i)).getDrawable());
		}
		ViewFlipper pages = (ViewFlipper) app.findViewById(R.id.contentholder);
		assertEquals(12, pages.getChildCount());
		assertEquals(0, pages.getDisplayedChild());
		assertTrue(app.findViewById(0).isSelected());
		assertEquals(View.GONE, app.findViewById(R.id.splash).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.baseContainer).getVisibility());
		assertFalse(app.isFullscreen());
		// On the first page the left arrow is hidden and the right one shows. The next test sees
		// the right arrow hide on page 11, the last page.
		assertEquals(View.INVISIBLE, app.findViewById(R.id.arrow_left).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.arrow_right).getVisibility());
		// the home page shows the image from the server
		Bitmap home = ((BitmapDrawable) ((ImageView) ((ViewGroup) pages.getChildAt(0)).getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(320, home.getWidth());
		assertEquals(200, home.getHeight());
		assertEquals(1, requestsFor("/cms/applications/obbetix/images/welkom.png"));
	}

	@Test
	public void menuArrowsSwipesAndBackChangeThePageWhichLoadsOnce() throws Exception {
		ContentServer.requests.clear();
		ObbeTix app = Screen.start();
		ViewFlipper pages = (ViewFlipper) app.findViewById(R.id.contentholder);
		// Tapping icon 6 opens its page. settle gives the page's worker time to fetch the
		// thumbnail before it is counted.
		tap(app.findViewById(6));
		Screen.settle(500);
		assertEquals(6, pages.getDisplayedChild());
		assertEquals(View.VISIBLE, app.findViewById(R.id.arrow_left).getVisibility());
		assertEquals(1, requestsFor("/cms/applications/obbetix/images/thumbs/balie.png"));

		tap(app.findViewById(R.id.arrow_right));
		assertEquals(7, pages.getDisplayedChild());
		tap(app.findViewById(R.id.arrow_left));
		assertEquals(6, pages.getDisplayedChild());

		// A swipe from x 300 to 100, right to left, goes to the next page. The reverse swipe goes
		// back.
		touch(pages, MotionEvent.ACTION_DOWN, 300);
		touch(pages, MotionEvent.ACTION_MOVE, 200);
		touch(pages, MotionEvent.ACTION_UP, 100);
		assertEquals(7, pages.getDisplayedChild());
		touch(pages, MotionEvent.ACTION_DOWN, 100);
		touch(pages, MotionEvent.ACTION_MOVE, 200);
		touch(pages, MotionEvent.ACTION_UP, 300);
		assertEquals(6, pages.getDisplayedChild());
		Screen.settle(300);
		// the graphics page was loaded on the first visit only
		assertEquals(1, requestsFor("/cms/applications/obbetix/images/thumbs/balie.png"));

		// selectPage reaches page 11 without a tap. Back from there returns to page 0, and onKeyUp
		// reports the key as handled.
		app.getController().selectPage(11);
		assertEquals(View.INVISIBLE, app.findViewById(R.id.arrow_right).getVisibility());
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, pages.getDisplayedChild());
	}

	@Test
	public void aPageLeftBeforeItHasLoadedShowsItsOverlayOnceItsLoadEnds() throws Exception {
		ObbeTix app = Screen.start();
		ViewFlipper pages = (ViewFlipper) app.findViewById(R.id.contentholder);
		tap(app.findViewById(3));
		// the news page's worker hands its page back, which the main looper has not run yet
		Thread.sleep(300);
		tap(app.findViewById(4));
		// the news page tapped again while it still loads
		tap(app.findViewById(3));
		Screen.settle(1000);
		// Child 0 of each page must end up visible: both the page left and revisited, and the one
		// opened in between.
		assertEquals(View.VISIBLE, ((ViewGroup) pages.getChildAt(3)).getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, ((ViewGroup) pages.getChildAt(4)).getChildAt(0).getVisibility());
		tap(app.findViewById(1));
		Screen.settle(1000);
		assertEquals(View.VISIBLE, ((ViewGroup) pages.getChildAt(1)).getChildAt(0).getVisibility());
	}

	@Test
	public void anUnreachableServerGivesTheErrorDialogWhoseButtonFinishes() throws Exception {
		// Makes the host unreachable for ContentServer. The finally block clears it because the
		// set is static and would otherwise break every later test.
		ContentServer.down.add("cms.example");
		try {
			ObbeTix app = Screen.start();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.base_error_alert_message), shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// settle(0) still idles the looper, so the finish requested by the button takes
			// effect.
			Screen.settle(0);
			assertTrue(app.isFinishing());
		} finally {
			ContentServer.down.clear();
		}
	}

	@Test
	public void theAlarmMarksARestartAndTheNextResumeRelaunchesAndShowsAStoredNotificationOnce() {
		ActivityController<ObbeTix> controller = Robolectric.buildActivity(ObbeTix.class).setup();
		ObbeTix app = controller.get();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The alarm is expected 30 × 60 × 1000 = 1,800,000 ms ahead, allowing 5 s for the time
		// setup took.
		long inHalfAnHour = System.currentTimeMillis() + 30 * 60 * 1000;
		assertEquals(inHalfAnHour, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime, 5000);

		// Delivers the alarm by hand rather than by advancing time.
		new AlarmListener().onReceive(app, new Intent());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		controller.pause();
		// the push that the C2DM service delivers while the app is paused
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("nl.obbetix.main").putExtra("message", "Nieuwe aanbieding!")
				.putExtra("title", "winterbanden.png").putExtra("start", "0").putExtra("end", "0"));
		// Idling runs the push receiver, which takes the message while the activity is paused.
		shadowOf(Looper.getMainLooper()).idle();
		// This first resume after the alarm starts a new ObbeTix with FLAG_ACTIVITY_CLEAR_TOP. It
		// also sets restartByTimer, clears restartOnResume and shows the stored message.
		controller.resume();
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(ObbeTix.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(prefs.getBoolean("restartByTimer", false));
		assertFalse(prefs.getBoolean("restartOnResume", true));
		assertEquals("Nieuwe aanbieding!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Resetting lets a dialog shown by the second resume be told apart from the first one.
		ShadowAlertDialog.reset();
		// A second pause and resume must neither relaunch the app nor show the message again.
		controller.pause().resume();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
