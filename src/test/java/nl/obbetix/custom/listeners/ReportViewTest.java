/*
 * Drives the appointment wizard through Robolectric, page by page, and checks what each page
 * shows, what the wizard asks ContentServer for, and the e-mail it finally hands to a chooser.
 * open builds the wizard inside a bare activity, starts the branch load and shows the first page.
 * Every later step goes through click or pickTime, which idle the main looper, so each assertion
 * sees the settled page. The lookup helpers only search the flipper's current child, so they only
 * find views on the page now showing. ContentServer's static requests and down lists are shared by
 * all tests, and the third test also resets the static ReportView.calendarView.
 */
package nl.obbetix.custom.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TreeSet;

import nl.obbetix.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ContentServer;
import standin.StandInTest;

@RunWith(RobolectricTestRunner.class)
public class ReportViewTest extends StandInTest {

	/** Available days (bezetting 1) of stubs/www/cms.example/planit/plan.php. */
	static final int[] FREE_DAYS = { 3, 4, 5, 10, 11, 12, 17, 18, 24, 25, 26, 31 };

	/**
	 * Both fields are set by open, and every helper below reads them, so each test must call open
	 * first.
	 */
	Activity activity;
	ReportView wizard;

	/** Hosts the wizard as PlanitPlanUnit does and loads the stand-in's branch list. */
	void open(boolean detailed) {
		// Makes the wizard's AsyncTasks run their work inline on the calling thread. The load is
		// then finished when loadReportData returns, and only the work posted back to the main
		// looper is left for idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.setupActivity(Activity.class);
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		// Besides the branch list address, the app name and the detailed flag, the wizard gets the
		// earliest and latest hour and minute from resources. These bound the time that the
		// details page accepts.
		wizard = new ReportView(activity, "http://cms.example/planit/branches.xml", activity.getString(R.string.app_full_name), detailed,
				activity.getResources().getInteger(R.integer.planit_step4_minhour), activity.getResources().getInteger(R.integer.planit_step4_minminute),
				activity.getResources().getInteger(R.integer.planit_step4_maxhour), activity.getResources().getInteger(R.integer.planit_step4_maxminutes));
		layout.addView(wizard);
		// The load is started before the first page is shown, and the idle that follows delivers
		// the branch list into the spinner.
		wizard.loadReportData();
		wizard.showTypeScreen();
		idle();
	}

	void idle() {
		// Runs the main looper's queued tasks, so posted results and page switches are applied
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	View page() {
		return ((ViewFlipper) wizard.findViewById(R.id.view_flipper)).getCurrentView();
	}

	View view(int id) {
		return page().findViewById(id);
	}

	void click(int id) {
		// performClick returns true only when a click listener ran, so this also fails for a view
		// that has no listener.
		assertTrue(view(id).performClick());
		idle();
	}

	/**
	 * No idle is needed here, because setText needs no looper turn; the text only matters once a
	 * later click runs the page's checks.
	 */
	void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	String pageIndicator() {
		return ((TextView) view(R.id.page_indicator)).getText().toString();
	}

	/** The days of the shown month that take a click, read from the calendar's buttons. */
	TreeSet<Integer> clickableDays() {
		// Collects the days into a sorted set, so first() gives the lowest clickable day, and
		// equality with expectedDays ignores the order of the buttons.
		TreeSet<Integer> days = new TreeSet<Integer>();
		// The calendar layout holds one row per week, and each row holds one button per day.
		ViewGroup weeks = (ViewGroup) view(R.id.calendar_layout);
		for (int w = 0; w < weeks.getChildCount(); w++) {
			ViewGroup row = (ViewGroup) weeks.getChildAt(w);
			for (int d = 0; d < row.getChildCount(); d++) {
				Button day = (Button) row.getChildAt(d);
				// A day counts only if it has a listener and is enabled, so greyed days and cells
				// without a listener are left out. Its label must parse as a plain number.
				if (day.hasOnClickListeners() && day.isEnabled()) {
					days.add(Integer.valueOf(day.getText().toString()));
				}
			}
		}
		return days;
	}

	Button dayButton(int dayOfMonth) {
		ViewGroup weeks = (ViewGroup) view(R.id.calendar_layout);
		for (int w = 0; w < weeks.getChildCount(); w++) {
			ViewGroup row = (ViewGroup) weeks.getChildAt(w);
			for (int d = 0; d < row.getChildCount(); d++) {
				Button day = (Button) row.getChildAt(d);
				// Matches on the listener and the label but not on the enabled state, so a
				// disabled day can also be returned; null when no listening button carries that
				// number.
				if (day.hasOnClickListeners() && day.getText().toString().equals(String.valueOf(dayOfMonth))) {
					return day;
				}
			}
		}
		return null;
	}

	/** The feed's free days of that month that fall on a weekday (a phone's weekend takes no click). */
	static TreeSet<Integer> expectedDays(Calendar month) {
		TreeSet<Integer> days = new TreeSet<Integer>();
		for (int day : FREE_DAYS) {
			// Drops free days beyond the month's length, for example 31 in a 30-day month.
			if (day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				// Builds a new calendar for each day so that the month argument is not changed.
				// For example, in a month whose 1st is a Monday, the 3rd is a Wednesday and is
				// kept, while the 26th is a Saturday and is dropped.
				int weekday = new GregorianCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH), day).get(Calendar.DAY_OF_WEEK);
				if (weekday != Calendar.SATURDAY && weekday != Calendar.SUNDAY) {
					days.add(day);
				}
			}
		}
		return days;
	}

	static String lastQuery() {
		// Reads only the newest recorded request, so it has to be called right after the click
		// whose query it checks; it throws if nothing was recorded.
		return ContentServer.requests.get(ContentServer.requests.size() - 1).query;
	}

	/** Picks the time in the details page's picker dialog. */
	void pickTime(int hour, int minute) {
		click(R.id.time_field);
		// The picker that the click opened is the newest dialog. Setting its time and pressing the
		// positive button stands for a user confirming a choice.
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	void clickListItem(int position) {
		((ListView) view(R.id.list_view)).getChildAt(position).performClick();
	}

	/**
	 * Gives every contact field a valid value, including an e-mail address with an @, so the send
	 * checks pass.
	 */
	void fillContact() {
		type(R.id.company_field, "Jansen BV");
		type(R.id.last_name_field, "Jansen");
		type(R.id.phone_field, "030 765 4321");
		type(R.id.email_field, "p.jansen@example.org");
		type(R.id.address_field, "Stationsplein 2");
		type(R.id.zip_field, "3511 AA");
		type(R.id.city_field, "Utrecht");
	}

	/** The e-mail intent inside the chooser that the send button starts. */
	Intent sentMail() {
		// getNextStartedActivity takes the oldest started intent not yet read. A send is expected
		// to arrive wrapped in a chooser.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The attached stream has to point to a file that exists and is not empty.
		assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		return mail;
	}

	@Test
	public void reportWizardSendsTheAppointmentByEmail() {
		open(false);
		Spinner branches = (Spinner) view(R.id.category_spinner);
		// The feed gives two branches, and the first one is selected when the page opens.
		assertEquals(2, branches.getCount());
		assertEquals("ObbeTix Amsterdam", branches.getSelectedItem().toString());
		assertTrue(view(R.id.type_next_button).isEnabled());
		assertEquals("Stap 1/5", pageIndicator());
		// Choosing the second branch makes the calendar query carry branch=2 and sends the mail to
		// that branch's address.
		branches.setSelection(1);
		idle();

		click(R.id.type_next_button);
		assertEquals("screen2", page().getTag());
		Calendar month = Calendar.getInstance();
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(month.getTime()), ((TextView) view(R.id.month_label)).getText().toString());
		// One is added because Calendar months start at zero: March is 2 and goes out as month=3.
		assertEquals("branch=2&month=" + (month.get(Calendar.MONTH) + 1) + "&year=" + month.get(Calendar.YEAR), lastQuery());
		assertEquals(expectedDays(month), clickableDays());
		// Confirm stays disabled until a day has been picked.
		assertFalse(view(R.id.date_confirm_button).isEnabled());

		// Moving to the next month fetches again. Calendar.add rolls December into January of the
		// next year, matching the expected query.
		click(R.id.next_month);
		month.add(Calendar.MONTH, 1);
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(month.getTime()), ((TextView) view(R.id.month_label)).getText().toString());
		assertEquals("branch=2&month=" + (month.get(Calendar.MONTH) + 1) + "&year=" + month.get(Calendar.YEAR), lastQuery());
		assertEquals(expectedDays(month), clickableDays());

		int day = clickableDays().first();
		// No idle is needed: picking a day enables confirm at once.
		dayButton(day).performClick();
		assertTrue(view(R.id.date_confirm_button).isEnabled());
		click(R.id.date_confirm_button);
		assertEquals("screen3", page().getTag());
		// The non-detailed wizard lists three choices, and the third one is picked.
		assertEquals(3, ((ListView) view(R.id.list_view)).getCount());
		clickListItem(2);

		click(R.id.list_next_button);
		assertEquals("screen4", page().getTag());
		assertEquals("Stap 4/5", pageIndicator());
		pickTime(19, 5);
		// The picked 19:05 is expected to show as 17:30, so a pick later than the allowed window
		// is pulled back to the bound that this text pins.
		assertEquals("17:30 uur", ((TextView) view(R.id.time_field)).getText().toString());
		type(R.id.subject_field, "Remmen piepen");
		type(R.id.contact_field, "Piet");
		click(R.id.second_option_radio);
		// The two radios are exclusive: checking the second one clears the first.
		assertFalse(((CompoundButton) view(R.id.first_option_radio)).isChecked());

		click(R.id.details_next_button);
		assertEquals("screen5", page().getTag());
		assertEquals("Stap 5/5", pageIndicator());
		((Spinner) view(R.id.title_spinner)).setSelection(1);
		idle();
		fillContact();
		click(R.id.contact_send_button);

		Intent mail = sentMail();
		// The recipient comes from the branch chosen on the first page, not the preselected one.
		assertEquals("werkplaats.utrecht@obbetix.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Afspraak: ObbeTix Autobedrijf", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// month still points to the next month, so setting the picked day gives the date the body
		// should contain, followed by the clamped time.
		month.set(Calendar.DAY_OF_MONTH, day);
		for (String part : new String[] { new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(month.getTime()) + " 17:30", "ObbeTix Utrecht", "Reparatie",
				"Remmen piepen", "Haal- en brengservice", "Piet", "Werkplaats", "Jansen BV", "Mevr. Jansen", "030 765 4321", "p.jansen@example.org",
				"Stationsplein 2", "3511 AA", "Utrecht" }) {
			// Using the part as the failure message names the piece that is missing from the body.
			assertTrue(part, body.contains(part));
		}
	}

	@Test
	public void detailedWizardAsksExtraOptionsAndNoTime() {
		open(true);
		// In detailed mode the branch spinner is hidden.
		assertEquals(View.GONE, view(R.id.category_spinner).getVisibility());
		int requests = ContentServer.requests.size();
		click(R.id.type_next_button);
		assertEquals("screen2", page().getTag());
		assertEquals("Stap 2/6", pageIndicator());
		// An unchanged request count shows that entering the calendar in detailed mode sends no
		// new query. The indicator counts six steps instead of five.
		assertEquals(requests, ContentServer.requests.size());
		// The next-month button is not pressed, so the day belongs to the current month, which is
		// what the date check at the end relies on.
		int day = clickableDays().first();
		dayButton(day).performClick();
		click(R.id.date_confirm_button);
		// The detailed list offers five choices instead of three.
		assertEquals(5, ((ListView) view(R.id.list_view)).getCount());

		click(R.id.list_next_button);
		// The extra page is step 4/6. Its first and third items are picked, and the mail body
		// reflects those choices.
		assertEquals("screen3Extra", page().getTag());
		assertEquals("Stap 4/6", pageIndicator());
		clickListItem(0);
		clickListItem(2);
		click(R.id.list_next_button);
		assertEquals("screen4", page().getTag());
		// No time field is shown here, so the next button moves on without the time alert.
		assertEquals(View.GONE, view(R.id.time_field).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.details_hint).getVisibility());

		click(R.id.details_next_button);
		assertEquals("screen5", page().getTag());
		assertEquals("Stap 6/6", pageIndicator());
		// Going back to the details page and forward again keeps the flow intact.
		click(R.id.contact_back_button);
		assertEquals("screen4", page().getTag());
		click(R.id.details_next_button);
		assertEquals("screen5", page().getTag());
		fillContact();
		click(R.id.contact_send_button);

		String body = sentMail().getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		Calendar date = Calendar.getInstance();
		date.set(Calendar.DAY_OF_MONTH, day);
		// The date is followed directly by a newline, because detailed mode asks for no time.
		assertTrue(body.contains("Datum: " + new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date.getTime()) + "\n"));
		assertTrue(body.contains("Kleine beurt"));
		assertTrue(body.contains("Vervangend vervoer"));
		assertFalse(body.contains("Wassen"));
		assertTrue(body.contains("Wachten op de auto"));
	}

	@Test
	public void missingTimeAndContactFieldsAndBranchFailureGiveTheirAnswers() {
		open(false);
		click(R.id.type_next_button);
		dayButton(clickableDays().first()).performClick();
		click(R.id.date_confirm_button);
		click(R.id.list_next_button);

		// Without a time, the next button shows an alert and stays on the details page.
		click(R.id.details_next_button);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Kies een tijd voor uw afspraak.", shadowOf(alert).getMessage().toString());
		assertEquals("screen4", page().getTag());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(alert.isShowing());
		// Closing the alert moves the focus to the time field.
		assertTrue(view(R.id.time_field).isFocused());
		pickTime(6, 45);
		// A pick of 06:45 shows as 08:00, so an early pick is raised to the window's start.
		assertEquals("08:00 uur", ((TextView) view(R.id.time_field)).getText().toString());
		click(R.id.details_next_button);
		assertEquals("screen5", page().getTag());

		// Spaces alone count as empty, so the first alert is still about the last name.
		type(R.id.last_name_field, "  ");
		// The fields are listed in the order the send check reports them. The e-mail field appears
		// twice: the first time it is empty, and the second time its value has no @, which brings
		// up the validity alert.
		int[] fields = { R.id.last_name_field, R.id.phone_field, R.id.email_field, R.id.email_field, R.id.zip_field, R.id.address_field, R.id.city_field };
		String[] alerts = { "Vul uw achternaam in.", "Vul uw telefoonnummer in.", "Vul uw e-mailadres in.", "Vul een geldig e-mailadres in.", "Vul uw postcode in.",
				"Vul uw adres in.", "Vul uw woonplaats in." };
		String[] values = { "Jansen", "030 765 4321", "p.jansen", "p.jansen@example.org", "3511 AA", "Stationsplein 2", "Utrecht" };
		for (int i = 0; i < fields.length; i++) {
			// Each press shows the alert for the first field still failing, focuses that field and
			// starts no activity. Typing its value then moves the check on to the next field.
			click(R.id.contact_send_button);
			alert = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals(alerts[i], shadowOf(alert).getMessage().toString());
			assertTrue(view(fields[i]).isFocused());
			assertNull(shadowOf(activity).getNextStartedActivity());
			alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			type(fields[i], values[i]);
		}

		// Marking the host as down makes the branch fetch fail on the next open.
		ContentServer.down.add("cms.example");
		try {
			// As on a fresh start, no date page has been built.
			ReportView.calendarView = null;
			// Reopening while the host is down shows the no-data layout instead of the branch
			// list.
			open(false);
			assertEquals(View.VISIBLE, wizard.findViewById(R.id.no_data_layout).getVisibility());
		} finally {
			// down is static, so the host is restored even when an assertion fails, and later
			// tests are not affected.
			ContentServer.down.remove("cms.example");
		}
		// The retry button loads the branches again.
		assertTrue(wizard.findViewById(R.id.close_button).performClick());
		// After the retry the looper is idled, so the reload's results reach the spinner before
		// the checks.
		idle();
		assertEquals(View.GONE, wizard.findViewById(R.id.no_data_layout).getVisibility());
		assertEquals(View.GONE, wizard.findViewById(R.id.loading_overlay).getVisibility());
		assertEquals(2, ((Spinner) view(R.id.category_spinner)).getCount());
	}
}
