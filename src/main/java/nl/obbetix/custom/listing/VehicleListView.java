/*
 * Layout for the whole vehicle list screen: a ListView of vehicles, a ViewFlipper holding one
 * detail page at a time, and progress, error and empty layouts. loadList loads the Dictionary,
 * then runs VehicleListLoadTask on the content string, and ListLoadHandler fills vehicles. A row
 * tap calls loadDetails, which runs VehicleLoadTask on that vehicle's detail URL, and
 * DetailLoadHandler builds the page. Package-private fields are read and written directly by those
 * handlers and listeners, so vehicles must be filled before loadDetails runs.
 */
package nl.obbetix.custom.listing;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;

public final class VehicleListView extends LinearLayout {

	ArrayList vehicles;
	boolean detailsLoaded = false;
	Context context;
	private String content;
	ListView listView;
	VehicleListHandler listHandler;
	VehicleXmlHandler detailHandler;
	private VehicleAdapter vehicleAdapter;
	PhotoAdapter photoAdapter;
	private RelativeLayout progressLayout;
	RelativeLayout errorLayout;
	private RelativeLayout emptyLayout;
	private ProgressBar progressBar;
	AsyncTask listTask;
	AsyncTask detailTask;
	LayoutInflater inflater;
	ViewFlipper flipper;
	/**
	 * One dictionary is shared by list and detail parsing, and it is loaded in loadList before any
	 * task starts.
	 */
	private Dictionary dictionary = new Dictionary();
	private ImageButton retryButton;
	ScrollView scrollView;
	Vehicle currentVehicle;

	public VehicleListView(Context c, String content) {
		super(c);
		this.content = content;

		context = c;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added as the only child, so findViewById works the
		// same on this view and on v.
		View v = inflater.inflate(LayoutIds.vehicle_list, null);

		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER);

		addView(v);

		progressLayout = (RelativeLayout) findViewById(ViewIds.progress_layout);
		progressBar = (ProgressBar) findViewById(ViewIds.progress_bar);
		errorLayout = (RelativeLayout) v.findViewById(ViewIds.error_layout);
		retryButton = (ImageButton) v.findViewById(ViewIds.retry_button);
		retryButton.setOnClickListener(new RetryClickListener(this));
		// The error layout stays hidden until a load fails.
		errorLayout.setVisibility(View.GONE);
		emptyLayout = (RelativeLayout) findViewById(ViewIds.empty_layout);

		flipper = (ViewFlipper) v.findViewById(ViewIds.flipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_out));

		// The view starts in the loading state: progress shown, flipper hidden.
		setLoading(true);

		listView = (ListView) v.findViewById(ViewIds.list_view);

		listView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setOnItemClickListener(new ListItemClickListener(this));

		photoAdapter = new PhotoAdapter(context);
	}

	final void loadDetails(int position) {
		// Replaced by the task's result when DetailLoadHandler reads detailTask.
		detailHandler = new VehicleXmlHandler(dictionary);
		currentVehicle = new Vehicle();
		setLoading(true);

		DetailLoadHandler detailLoadHandler = new DetailLoadHandler(this, position);

		// position must index an existing entry in vehicles, otherwise get throws before any task
		// starts.
		detailTask = (new VehicleLoadTask(detailLoadHandler, dictionary))
				.execute(((Vehicle) vehicles.get(position)).getDetailUrl());

	}

	public final void loadList() {
		// INVISIBLE hides the error layout but keeps its space, unlike GONE.
		errorLayout.setVisibility(View.INVISIBLE);

		setLoading(true);

		ListLoadHandler loadHandler = new ListLoadHandler(this);

		// If the dictionary fails to load, no task runs and the error layout with its retry button
		// is shown instead.
		if ((dictionary.load())) {
			listTask = (new VehicleListLoadTask(loadHandler, dictionary)).execute(content);
		} else {
			setLoading(false);

			errorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			Log.d("Loading data", "unable load diction");
		}
	}

	/**
	 * Called with true while a detail page is shown, and with false to return to the list.
	 */
	public final void showEmptyView(boolean visible) {
		if (visible) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}

	}

	public final void showList() {

		vehicleAdapter = new VehicleAdapter(context, vehicles);

		listView.setAdapter(vehicleAdapter);
		setLoading(false);

	}

	/**
	 * Swaps the progress views against the flipper only; the list's visibility is set by
	 * showEmptyView and the handlers.
	 */
	public final void setLoading(boolean visible) {
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.VISIBLE);
			flipper.setVisibility(View.GONE);
		} else {
			progressBar.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			flipper.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void removeAllViews() {
		if (flipper != null) {
			flipper.removeAllViews();
		}
	}
}
