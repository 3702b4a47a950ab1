/*
 * Builds a report wizard inside a ViewFlipper. Each show*Screen method inflates one page, wires
 * its buttons to small listener classes, adds the page to the flipper, flips to it and sets a
 * matching shown flag. The listeners check that flag, so a page they reach again is flipped to
 * instead of inflated again. Answers collect in the static reportStore through listeners and the
 * validate methods, and sendReport turns them into an html e-mail. loadReportData and refreshData
 * start background fetches that report to LoadHandler. isDetailed switches the arrays, the page
 * count, the calendar mode and whether a time is required.
 */
package nl.obbetix.custom.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;

import nl.obbetix.base.BitmapLoader;
import nl.obbetix.base.IntentUtils;
import nl.obbetix.base.controls.RadioButtonWithPaddingFix;
import nl.obbetix.base.controls.TimePicker;
import nl.obbetix.custom.branch.BranchDownloadTask;
import nl.obbetix.custom.branch.BranchXmlHandler;
import nl.obbetix.custom.planit2.CalendarView;
import nl.obbetix.custom.planit2.Plan;
import nl.obbetix.custom.planit2.PlanItFetchTask;
import nl.obbetix.custom.planit2.PlanItHandler;
import nl.obbetix.main.R;
import nl.obbetix.resources.ArrayIds;
import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.StringIds;
import nl.obbetix.resources.ViewIds;

public final class ReportView
	extends LinearLayout
{
	/**
	 * Static, like the other static widgets here, so every ReportView shares it and the most
	 * recently constructed instance overwrites it.
	 */
	static Context context;
	LayoutInflater layoutInflater;
	ViewFlipper screenFlipper;
	
	/**
	 * Hidden at construction, and set to INVISIBLE, which keeps its space in the layout, whenever
	 * loadReportData or the non-detailed refreshData starts a load.
	 */
	static RelativeLayout noDataLayout;
	static ProgressBar progressBar;
    private static RelativeLayout loadingOverlay;
	
	static Spinner categorySpinner;
	/**
	 * Details page inputs, assigned each time showDetailsScreen inflates that page and read by
	 * validateDetails.
	 */
	EditText contactField;
	EditText subjectField;
	EditText timeField;
	/**
	 * True until TimeSetListener stores a picked time; validateDetails refuses the details page
	 * while it is true, except in detailed mode.
	 */
	Boolean timePending = true;
	Spinner unitSpinner;
	RadioButtonWithPaddingFix firstOptionRadio;
	RadioButtonWithPaddingFix secondOptionRadio;
	
	/**
	 * Contact page inputs, assigned by showContactScreen and read by validateContact, which
	 * requires all of them except companyField.
	 */
	EditText companyField;
	EditText emailField;
	EditText zipField;
	EditText addressField;
	EditText lastNameField;
	EditText phoneField;
	EditText cityField;
	
	static BranchXmlHandler branchHandler;
	static PlanItHandler planHandler;
	
    /**
     * Passed to BranchDownloadTask by loadReportData.
     */
    private String reportKey; 
	private ImageButton retryButton;
    
	/**
	 * Holds the most recent background load; each call to loadReportData or refreshData replaces
	 * the reference.
	 */
	static AsyncTask loadTask;	
	
	static CalendarView calendarView;
	
	/**
	 * Read by refreshData in detailed mode to redraw the calendar without a fetch.
	 */
	static Plan plan;	
	/**
	 * Shared answers of the wizard, written by page listeners and the validate methods and read by
	 * sendReport; being static, listeners reach it through the class.
	 */
	static ReportData reportStore;
	/**
	 * confirmButton is set to disabled and not clickable whenever the date page is built and on
	 * every detailed refreshData; showTypeScreen does the same to nextButton.
	 */
	static ImageButton nextButton, confirmButton;
    String reportTitle; 
	/**
	 * Each flag turns true once its page has been inflated and added; Next listeners then call
	 * showNext to reach the existing page instead of adding a duplicate.
	 */
	Boolean dateScreenShown = false;
	Boolean categoryScreenShown = false;
	Boolean extraOptionsScreenShown = false;
	Boolean detailsScreenShown = false;
	Boolean contactScreenShown = false;
	
	/**
	 * Working-hour bounds for the time picker; the constructor always overwrites the 8:30 to 18:00
	 * defaults with its arguments.
	 */
	int iconResId, minHour=8, minMinute=30, maxHour=18, maxMinute=0;
	/**
	 * Selects the detailed variant: six pages instead of five, the detailed category and unit
	 * arrays, a date-only report and no required time.
	 */
	Boolean isDetailed = false;
	
	/**
	 * One instance is shared by both option radio buttons on the details page.
	 */
	OnClickListener radioClickListener = 
            new OptionRadioClickListener(this);
	
	/**
	 * Inflates the main layout, stores the static widgets, fills this layout with it and ends in
	 * the loading state. No page is added to the flipper here.
	 */
	public ReportView(Context ctxt, String reportKey, String reportTitle, Boolean isDetailed, int minHour, int minMinute, int maxHour, int maxMinute)
	{
		super(ctxt);
		context = ctxt;
		this.reportKey = reportKey;
		this.reportTitle = reportTitle;
		// The icon that sendReport saves to a file and attaches to the mail.
		iconResId = R.drawable.base_icon;
		this.isDetailed = isDetailed;		
		
		//working hours
		this.minHour=minHour;
		this.minMinute=minMinute;
		this.maxHour = maxHour;
		this.maxMinute = maxMinute;

		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View mainView = layoutInflater.inflate(LayoutIds.report_main, null);
		progressBar = (ProgressBar) mainView.findViewById(ViewIds.progress_bar);             
	    
		loadingOverlay = (RelativeLayout) mainView.findViewById(ViewIds.loading_overlay);
		loadingOverlay.setOnTouchListener(new ConsumeTouchListener(this));
		
		noDataLayout = (RelativeLayout) mainView.findViewById(ViewIds.no_data_layout);
		
        retryButton = (ImageButton) mainView.findViewById(ViewIds.close_button);
        retryButton.setOnClickListener(new RetryClickListener(this));

		noDataLayout.setVisibility(View.GONE);
		
		this.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

		this.setGravity(Gravity.CENTER);
		addView(mainView);

		//screen flipper start
		screenFlipper = (ViewFlipper)mainView.findViewById(ViewIds.view_flipper);

		// Pages cross-fade whenever the flipper changes child, in either direction.
		screenFlipper.setInAnimation(AnimationUtils.loadAnimation(mainView.getContext(), android.R.anim.fade_in));
		screenFlipper.setOutAnimation(AnimationUtils.loadAnimation(mainView.getContext(), android.R.anim.fade_out));
		// Must come after progressBar and loadingOverlay are assigned above, because setLoading
		// dereferences both.
		setLoading(true);		
	}
	
	/**
	 * Writes the page position into the layout's page_indicator text through the page_indicator
	 * format string; for example page 4 of a non-detailed report becomes "4/5", and the detailed
	 * total is 6.
	 */
	final void setPageIndicator(View view, int pageNumber)
	{
		final TextView label = (TextView)view.findViewById(ViewIds.page_indicator);
		// Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
		String pageNum = String.format(Locale.ENGLISH, "%d/%d", pageNumber, isDetailed ? 6 : 5);
		label.setText(String.format(context.getResources().getString(StringIds.page_indicator), pageNum));
	}
	
	/**
	 * Static, so it toggles the widgets of the most recently constructed ReportView; the overlay
	 * is shown and hidden together with the progress bar.
	 */
	public static void setLoading(boolean loading)
	{
		if (loading)
		{
			progressBar.setVisibility(View.VISIBLE);
            loadingOverlay.setVisibility(View.VISIBLE);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
            loadingOverlay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds page 2 around a new CalendarView, with the confirm button disabled at creation, then
	 * flips to it and calls refreshData. refreshData reads calendarView and confirmButton, so both
	 * must be set before it runs.
	 */
	final void showDateScreen()
	{
		View view = layoutInflater.inflate(LayoutIds.report_date_screen, null);
		LinearLayout calendarLayout = (LinearLayout) view.findViewById(ViewIds.calendar_layout);
		LinearLayout calendarHeaderLayout = (LinearLayout) view.findViewById(ViewIds.calendar_header_layout);
		calendarView = new CalendarView(context, calendarHeaderLayout, calendarLayout, isDetailed);
		
		confirmButton = (ImageButton) view.findViewById(ViewIds.date_confirm_button);
		confirmButton.setEnabled(false);
		confirmButton.setClickable(false);
		confirmButton.setOnClickListener(new DateConfirmClickListener(this));
		
		((LinearLayout) view.findViewById(ViewIds.date_info_layout)).setVisibility(isDetailed ? View.GONE : View.VISIBLE);
		((ImageButton) view.findViewById(ViewIds.date_back_button)).setOnClickListener(new DateBackClickListener(this));
		calendarView.setOnDaySelectedListener(new DateSelectionListener(this));
		
		// The tag lets showTypeScreen find and remove this page later.
		view.setTag("screen2");
		progressBar.setIndeterminate(true);
		setLoading(false);
		screenFlipper.addView(view);
		calendarView.setOnMonthChangeListener(new MonthChangeListener(this));
		setPageIndicator(view, 2);
		screenFlipper.showNext();
		// In non-detailed mode this starts a month fetch and turns loading back on, undoing the
		// setLoading(false) above.
		refreshData();
		dateScreenShown = true;
	}
	
	/**
	 * Builds page 3, a radio list whose choice ItemChosenListener writes to reportStore; the
	 * category array depends on isDetailed. Back uses BackClickListener and Next uses
	 * NextClickListener.
	 */
	final void showCategoryScreen()
	{
		View view = layoutInflater.inflate(LayoutIds.report_list_screen, null);
		ListView listView = (ListView) view.findViewById(ViewIds.list_view);
		CharSequence[] categories;
		if (isDetailed)
		{
			categories = getResources().getTextArray(ArrayIds.detailed_categories);
		}
		else
		{
			categories = getResources().getTextArray(ArrayIds.categories);
		}
		RadioListAdapter categoryAdapter = new RadioListAdapter(categories, context);
		categoryAdapter.setListener(new ItemChosenListener(this));
		listView.setAdapter(categoryAdapter);
		// the first category is selected by default
		reportStore.setCategory(categories[0].toString());
		
		((ImageButton) view.findViewById(ViewIds.list_back_button)).setOnClickListener(new BackClickListener(this));
		((ImageButton) view.findViewById(ViewIds.list_next_button)).setOnClickListener(new NextClickListener(this));
		
		view.setTag("screen3");
		progressBar.setIndeterminate(true);
		setLoading(false);
		screenFlipper.addView(view);
		setPageIndicator(view, 3);
		screenFlipper.showNext();
		categoryScreenShown = true;
	}
	
	/**
	 * Builds page 4, reached only from NextClickListener in detailed mode. It is a check list of
	 * extra options whose labels and adapter go to ExtraOptionsConfirmListener, which copies the
	 * checked labels into reportStore on Next.
	 */
	final void showExtraOptionsScreen()
	{
		View view = layoutInflater.inflate(LayoutIds.report_list_screen, null);
		ListView listView = (ListView) view.findViewById(ViewIds.list_view);
		CharSequence[] optionLabels = getResources().getTextArray(ArrayIds.extra_options);
		CheckListAdapter optionsAdapter = new CheckListAdapter(optionLabels, context);
		listView.setAdapter(optionsAdapter);
		
		((ImageButton) view.findViewById(ViewIds.list_back_button)).setOnClickListener(new PreviousClickListener(this));
		((ImageButton) view.findViewById(ViewIds.list_next_button)).setOnClickListener(new ExtraOptionsConfirmListener(this, optionLabels, optionsAdapter));
		
		view.setTag("screen3Extra");
		progressBar.setIndeterminate(true);
		setLoading(false);
		screenFlipper.addView(view);
		setPageIndicator(view, 4);
		screenFlipper.showNext();
		extraOptionsScreenShown = true;
	}
	
	/**
	 * Detailed mode redraws the calendar from the local plan. The other mode fetches
	 * the displayed month from the selected branch URL and shows loading until LoadHandler takes
	 * over.
	 */
	final void refreshData(){		
		if(isDetailed){
			// The confirm button is reset to disabled on every redraw, so an earlier enabled state
			// does not carry over to the redrawn plan.
			confirmButton.setEnabled(false);
			confirmButton.setClickable(false);
			calendarView.setPlan(plan);
			calendarView.refresh();
		}
		else {
			noDataLayout.setVisibility(View.INVISIBLE);
		    setLoading(true);
		    Calendar calendar;
			calendar = Calendar.getInstance();
		    calendar.setTime(calendarView.getDate());
		    
			// Calendar.MONTH is zero-based, hence the +1: a calendar showing the first month of
			// the year requests month=1. The parameters are appended with & to the selected branch
			// URL.
			String url = String.format(Locale.ENGLISH, "%s&month=%d&year=%d",
					reportStore.getSelected().getUrl(), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
			// LoadHandler receives the result, and the task is kept in the static loadTask.
			loadTask = new PlanItFetchTask(new LoadHandler()).execute(url);
		}
	}
	
	/**
	 * Builds the details page (page 5 in detailed mode, 4 otherwise) with subject, contact, unit
	 * spinner, a time field with a bounded picker and two option radios. It also stamps the
	 * current time of day onto the stored date and stores the default option, so reportStore has a
	 * time and an option even if the user changes neither.
	 */
	final void showDetailsScreen()
	{
		View view = layoutInflater.inflate(LayoutIds.report_details_screen, null);
		subjectField = (EditText) view.findViewById(ViewIds.subject_field);
		contactField = (EditText) view.findViewById(ViewIds.contact_field);
		unitSpinner = (Spinner) view.findViewById(ViewIds.unit_spinner);
		CharSequence[] units;
		if (isDetailed)
		{
			units = getResources().getTextArray(ArrayIds.detailed_units);
		}
		else
		{
			units = getResources().getTextArray(ArrayIds.units);
		}
		ArrayAdapter<CharSequence> unitAdapter = new ArrayAdapter<CharSequence>(context,
				android.R.layout.simple_spinner_dropdown_item, units);
		unitSpinner.setAdapter(unitAdapter);
		// Spinner positions index into the same units that was given to the adapter.
		unitSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this, units));
		
		timeField = (EditText) view.findViewById(ViewIds.time_field);
		// TYPE_NULL keeps the soft keyboard from editing the field. The time is set only
		// through the picker.
		timeField.setInputType(InputType.TYPE_NULL);
		timeField.setText(context.getResources().getString(StringIds.time_hint));
		// TimeFieldClickListener replaces this gray hint color when the picker opens.
		timeField.setTextColor(Color.GRAY);
		
		// The picker is limited to the working hours from the constructor and starts at the
		// device's current hour and minute.
		Calendar c = Calendar.getInstance();
		TimePicker tp = new TimePicker();
		tp.setMinTime(minHour, minMinute);
		tp.setMaxTime(maxHour, maxMinute);
		tp.setHour(c.get(Calendar.HOUR_OF_DAY));
		tp.setMinute(c.get(Calendar.MINUTE));
		// Keeps the day of reportStore's date and replaces only its hour and minute with the
		// picker's; a picker at 14:05 makes the stored date that day at 14:05. Seconds and
		// milliseconds stay as they were in the stored date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(reportStore.getDate());
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), tp.getHour(),
				tp.getMinute());
		reportStore.setDate(calendar.getTime());
		
		// KeyBlockListener swallows every key, so hardware keys cannot change the text either.
		timeField.setOnKeyListener(new KeyBlockListener(this));
		// TimeFieldClickListener gets the prepared picker; TimeSetListener writes the picked time
		// back and clears timePending.
		timeField.setOnClickListener(new TimeFieldClickListener(this, tp));
		tp.setOnTimeSetListener(new TimeSetListener(this));
		
		firstOptionRadio = (RadioButtonWithPaddingFix) view.findViewById(ViewIds.first_option_radio);
		secondOptionRadio = (RadioButtonWithPaddingFix) view.findViewById(ViewIds.second_option_radio);
		firstOptionRadio.setOnClickListener(radioClickListener);
		secondOptionRadio.setOnClickListener(radioClickListener);
		reportStore.getDetailsFields().setOption(context.getString(StringIds.default_option));
		
		// Detailed reports carry only a date, so the time field is hidden and validateDetails does
		// not ask for a time.
		if (isDetailed)
		{
			((TextView) view.findViewById(ViewIds.details_label)).setText(context.getResources().getString(StringIds.details_title));
			((TextView) view.findViewById(ViewIds.details_hint)).setVisibility(View.VISIBLE);
			timeField.setVisibility(View.GONE);
		}
		
		((ImageButton) view.findViewById(ViewIds.details_back_button)).setOnClickListener(new DetailsBackClickListener(this));
		ImageButton detailsNextButton = (ImageButton) view.findViewById(ViewIds.details_next_button);
		detailsNextButton.setEnabled(true);
		detailsNextButton.setOnClickListener(new DetailsNextClickListener(this));
		
		view.setTag("screen4");
		progressBar.setIndeterminate(true);
		setLoading(false);
		screenFlipper.addView(view);
		setPageIndicator(view, isDetailed ? 5 : 4);
		screenFlipper.showNext();
		detailsScreenShown = true;
	}
	
	/*
	 * Stores the subject and contact when a time has been chosen (or none is needed),
	 * otherwise shows an alert.
	 */
	final Boolean validateDetails()
	{
		Boolean valid;
		// TimeSetListener clears timePending; in detailed mode the time field is hidden, so this
		// check is skipped.
		if (timePending && !isDetailed)
		{
			String title = context.getString(StringIds.alert_title);
			String message = context.getString(StringIds.time_missing);
			// Not cancelable, so the alert closes through its OK button and DismissFocusListener.
			new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton("OK", new DismissFocusListener(this)).show();
			valid = false;
		}
		else
		{
			// Subject and contact are stored as typed, without trimming, and may be empty.
			reportStore.getDetailsFields().setContact(contactField.getText().toString());
			reportStore.getDetailsFields().setSubject(subjectField.getText().toString());
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Builds the last page (6 of 6 in detailed mode, 5 of 5 otherwise) with the customer fields
	 * that validateContact checks; back is CloseClickListener and send is SendClickListener.
	 */
	final void showContactScreen()
	{
		View view = layoutInflater.inflate(LayoutIds.report_contact_screen, null);
		companyField = (EditText) view.findViewById(ViewIds.company_field);
		emailField = (EditText) view.findViewById(ViewIds.email_field);
		zipField = (EditText) view.findViewById(ViewIds.zip_field);
		addressField = (EditText) view.findViewById(ViewIds.address_field);
		lastNameField = (EditText) view.findViewById(ViewIds.last_name_field);
		phoneField = (EditText) view.findViewById(ViewIds.phone_field);
		cityField = (EditText) view.findViewById(ViewIds.city_field);
		
		Spinner titleSpinner = (Spinner) view.findViewById(ViewIds.title_spinner);
		CharSequence[] titles = getResources().getTextArray(ArrayIds.titles);
		// The first title is stored as the default; LabelSelectionListener gets the same titles
		// array so a selected position maps to its label.
		reportStore.getContactFields().setTitle(titles[0].toString());
		titleSpinner.setOnItemSelectedListener(new LabelSelectionListener(this, titles));
		
		((ImageButton) view.findViewById(ViewIds.contact_back_button)).setOnClickListener(new CloseClickListener(this));
		((ImageButton) view.findViewById(ViewIds.contact_send_button)).setOnClickListener(new SendClickListener(this));
		
		view.setTag("screen5");
		progressBar.setIndeterminate(true);
		setLoading(false);
		screenFlipper.addView(view);
		// Unlike the other pages, the indicator is set after flipping; the text still goes to this
		// page's view.
		screenFlipper.showNext();
		setPageIndicator(view, isDetailed ? 6 : 5);
		contactScreenShown = true;
	}
	
	/*
	 * Closes the current page (the back buttons of the details and contact pages): the previous
	 * page is shown again with its values kept.
	 */
	final void close()
	{
		screenFlipper.showPrevious();
	}
	
	/*
	 * Checks the required contact fields; on success they are stored,
	 * otherwise the first missing field gets the focus and an alert is shown.
	 */
	final Boolean validateContact()
	{
		Boolean valid = true;
		String title = context.getString(StringIds.alert_title);
		String message = "";
		// Fields are checked in this order, and only the first missing one (or a malformed e-mail
		// address) is reported. Company is optional. Trimmed text decides emptiness, so whitespace-only input counts as missing.
		if (TextUtils.isEmpty(lastNameField.getText().toString().trim()))
		{
			message = context.getString(StringIds.last_name_missing);
			lastNameField.requestFocus();
			valid = false;
		}
		else if (TextUtils.isEmpty(phoneField.getText().toString().trim()))
		{
			message = context.getString(StringIds.phone_missing);
			phoneField.requestFocus();
			valid = false;
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches())
		{
			String email = emailField.getText().toString().trim();
			message = TextUtils.isEmpty(email)
					? context.getString(StringIds.email_missing)
					: context.getString(StringIds.email_invalid);
			emailField.requestFocus();
			valid = false;
		}
		else if (TextUtils.isEmpty(zipField.getText().toString().trim()))
		{
			message = context.getString(StringIds.zip_missing);
			zipField.requestFocus();
			valid = false;
		}
		else if (TextUtils.isEmpty(addressField.getText().toString().trim()))
		{
			message = context.getString(StringIds.address_missing);
			addressField.requestFocus();
			valid = false;
		}
		else if (TextUtils.isEmpty(cityField.getText().toString().trim()))
		{
			message = context.getString(StringIds.city_missing);
			cityField.requestFocus();
			valid = false;
		}
		
		// Stored values keep their original text, including surrounding spaces; only the checks
		// above use trimmed text.
		if (valid)
		{
			reportStore.getContactFields().setCompany(companyField.getText().toString());
			reportStore.getContactFields().setEmail(emailField.getText().toString());
			reportStore.getContactFields().setZip(zipField.getText().toString());
			reportStore.getContactFields().setAddress(addressField.getText().toString());
			reportStore.getContactFields().setLastName(lastNameField.getText().toString());
			reportStore.getContactFields().setPhone(phoneField.getText().toString());
			reportStore.getContactFields().setCity(cityField.getText().toString());
		}
		else
		{
			new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
					.setPositiveButton("OK", new DismissClickListener(this)).show();
		}
		return valid;
	}
	
	/*
	 * Builds the html report and hands it with the icon as attachment to an e-mail app.
	 */
	final void sendReport()
	{
		try
		{
			// Recipient and location both come from the branch held by reportStore.getSelected().
			String recipient = reportStore.getSelected().getEmail();
			String subject = String.format(context.getString(StringIds.mail_subject), reportTitle);
			StringBuilder builder = new StringBuilder();
			builder.append(String.format("<p><b>%s</b></p>", context.getString(StringIds.mail_header)));
			// Detailed reports have no time field, so they print only the day; the other mode
			// prints day and time.
			SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			if (isDetailed)
			{
				builder.append(String.format("<p><i>%s</i> %s</p>", context.getString(StringIds.date_label),
						dateFormat.format(reportStore.getDate())));
			}
			else
			{
				builder.append(String.format("<p><i>%s</i> %s</p>", context.getString(StringIds.date_label),
						dateTimeFormat.format(reportStore.getDate())));
			}
			builder.append(String.format("<p><i>%s</i> %s</p>", context.getString(StringIds.location_label), reportStore.getSelected().getName()));
			builder.append(String.format("<p><b>%s</b></p>", context.getString(StringIds.report_header)));
			builder.append(String.format("<p>%s</p>", reportStore.getCategory()));
			// Each chosen extra option becomes its own paragraph after the category.
			Iterator iterator = reportStore.getExtraOptions().iterator();
			while (iterator.hasNext())
			{
				builder.append(String.format("<p>%s</p>", (String) iterator.next()));
			}
			// Values from reportStore are formatted straight into the markup, and Html.fromHtml
			// later turns it into styled text for EXTRA_TEXT.
			StringBuilder body = builder.append(String.format("<p><b>%s</b></p>", context.getString(StringIds.subject_label)))
					.append(String.format("<p>%s</p>", reportStore.getDetailsFields().getSubject()))
					.append(String.format("<p><b>%s</b></p>", context.getString(StringIds.option_label)))
					.append(String.format("<p>%s</p>", reportStore.getDetailsFields().getOption()))
					.append(String.format("<p><b>%s</b></p>", context.getString(StringIds.contact_label)))
					.append(String.format("<p>%s</p>", reportStore.getDetailsFields().getContact()))
					.append(String.format("<p><b>%s</b></p>", context.getString(StringIds.unit_label)))
					.append(String.format("<p>%s</p>", reportStore.getDetailsFields().getUnit()))
					.append(String.format("<p><b>%s</b></p><br>", context.getString(StringIds.customer_header)))
					.append(String.format("<p><i>%s</i> %s</p>", context.getString(StringIds.company_label), reportStore.getContactFields().getCompany()))
					.append(String.format("<p><i>%s</i> %s %s</p>", context.getString(StringIds.name_label), reportStore.getContactFields().getTitle(), reportStore.getContactFields().getLastName()))
					.append(String.format("<p><i>%s</i> %s</p>", context.getString(StringIds.phone_label), reportStore.getContactFields().getPhone()))
					.append(String.format("<p><i>%s</i> %s</p><br>", context.getString(StringIds.email_label), reportStore.getContactFields().getEmail()))
					.append(String.format("<p><b>%s</b></p><br>", context.getString(StringIds.address_header)))
					.append(String.format("<p><i>%s</i> %s</p>", context.getString(StringIds.address_label), reportStore.getContactFields().getAddress()))
					.append(String.format("<p><i>%s</i> %s</p>", context.getString(StringIds.zip_label), reportStore.getContactFields().getZip()))
					.append(String.format("<p><i>%s</i> %s</p>", context.getString(StringIds.city_label), reportStore.getContactFields().getCity()));
			// The path returned for the icon resource is wrapped as a file Uri and attached
			// through EXTRA_STREAM.
			Uri uri = Uri.fromFile(new File(BitmapLoader.saveToFile(context, "reportapp", iconResId)));
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/html");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body.toString()));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			// The chooser lets the user pick the mail app; recipient, subject, body and attachment
			// travel in the intent.
			context.startActivity(IntentUtils.createChooser(context, intent, "Send via email", ""));
		}
		catch (Exception e)
		{
			// Any failure while building or starting the mail is only printed, and the user gets
			// no message.
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds page 1, where the report type is picked. The next button starts disabled and not
	 * clickable, and in detailed mode the category spinner is hidden though its SelectionListener
	 * is still attached.
	 */
	public final void showTypeScreen()
	{
		progressBar.setIndeterminate(false);
		setLoading(false);
		
		// Drops a date page left by an earlier pass, found by the tag that showDateScreen gives
		// it.
		View existing = screenFlipper.findViewWithTag("screen2");
		if (existing != null){
			screenFlipper.removeView(existing);
		}
		
		screenFlipper.showNext();
		
		View typeScreen = layoutInflater.inflate(LayoutIds.report_type_screen, null);
		
		nextButton = (ImageButton)typeScreen.findViewById(ViewIds.type_next_button);
		nextButton.setOnClickListener(new TypeNextClickListener(this));
		nextButton.setEnabled(false);
		nextButton.setClickable(false);
		
		categorySpinner = (Spinner)typeScreen.findViewById(ViewIds.category_spinner);
		if(isDetailed)
		{
			categorySpinner.setVisibility(View.GONE);
		}		
		categorySpinner.setOnItemSelectedListener(new SelectionListener(this));		
		
		setPageIndicator(typeScreen, 1);
		
		screenFlipper.setTag("screen1");
		screenFlipper.addView(typeScreen);		
	}	
	
	/**
	 * Hides the no-data panel, shows loading, then starts the branch download for reportKey with
	 * LoadHandler as receiver, keeping the task in the static loadTask.
	 */
	public final void loadReportData()
	{		
		noDataLayout.setVisibility(View.INVISIBLE);
		progressBar.setIndeterminate(true);
		setLoading(true);		
		loadTask = new BranchDownloadTask(new LoadHandler()).execute(reportKey);			
	}	
	
	/**
	 * Only the flipper's pages are removed; the inflated main layout stays attached to this view.
	 * The null check covers calls made before the constructor assigns screenFlipper.
	 */
	@Override
	public final void removeAllViews(){
		if (screenFlipper != null) {
			screenFlipper.removeAllViews();
		}
	}		
}
