/*
 * Tests the deal push flow. A C2DM RECEIVE broadcast in category "nl.obbetix.main" carries a title
 * and start and end times in milliseconds, and brings up a system-alert dialog. No dismisses it
 * and leaves the deal_banner controls gone. Yes shows the info, share and close controls and a
 * 300-pixel-wide image; once the end time passes, the controls hide again and the image is 320
 * pixels wide. push sends the broadcast and returns the dialog, and width reads the shown bitmap's
 * width.
 */
package nl.obbetix.custom.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.time.Duration;

import nl.obbetix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class DealCloudMessageReceiverTest extends StandInTest {
	/** Sends the push the C2DM service would send, and returns the dialog it brings. */
	static AlertDialog push(Activity host, long start, long end) {
		// start and end go out as decimal strings, built by joining with "", not as long extras.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("nl.obbetix.main")
				.putExtra("title", "winterbanden.png").putExtra("start", "" + start).putExtra("end", "" + end);
		host.sendBroadcast(push);
		// The broadcast is delivered through the main looper, so it must idle before the dialog
		// exists.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// TYPE_SYSTEM_ALERT puts the dialog in a system window rather than one tied to the host
		// activity.
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
		return dialog;
	}

	static int width(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void noClosesAndYesShowsTheBannerUntilTheDealEnds() {
		Activity host = Robolectric.setupActivity(Activity.class);
		host.setContentView(R.layout.deal_banner);
		View[] controls = { host.findViewById(R.id.deal_info_layout), host.findViewById(R.id.deal_share_button), host.findViewById(R.id.deal_close_button) };
		ImageView image = (ImageView) host.findViewById(R.id.deal_image);
		long now = System.currentTimeMillis();

		// The deal began one minute ago and ends in an hour, so it is running now.
		AlertDialog dialog = push(host, now - 60000, now + 3600000);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(View.GONE, controls[0].getVisibility());

		push(host, now - 60000, now + 3600000).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (View control : controls) {
			assertEquals(View.VISIBLE, control.getVisibility());
		}
		assertEquals(300, width(image));

		// Moving the main looper 61 minutes ahead passes the end time one hour out, which runs
		// whatever the receiver posted for that moment.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
		for (View control : controls) {
			assertEquals(View.GONE, control.getVisibility());
		}
		assertEquals(320, width(image));
	}
}
