package nl.obbetix.nva.unit;

import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.Random;

import nl.obbetix.base.XmlElementHandler;
import nl.obbetix.main.R;
import nl.obbetix.main.ObbeTix;

/**
 * Base unit class 
 */
public abstract class UnitPage {
	
	/** Boolean indicating if the container has been started **/
	private boolean started = false;

	/** Unit position */
	protected final int unitIndex;
	/** The application */
	public final ObbeTix app;
	
	/** Unit handler **/
	protected Handler handler;
	/** Instance id - used to identify views */
	protected int layoutId;
	
	/** Padding */
	private int paddingLeft = 12;
	private int paddingTop = 12;
	private int paddingRight = 12;
	private int paddingBottom = 12;
	private boolean applyPadding = true;
	
	/** Unit name */
	protected final String name;
	
	/**
	 * Set unit padding
	 */
	protected final void setPadding(int left, int top, int right, int bottom) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
	}
	
	/**
	 * Set to disable attaching padding to the unit.
	 */
	protected final void disablePadding() {
		applyPadding = false;
	}
	
	/**
	 * Implements the contents of the unit
	 */
	protected View createContent() {
		return null;
	}
	
	/**
	 * Creates an overlay view
	 */
	protected View createOverlay() {
		return null;
	}
	
	/**
	 * On load start
	 */
	protected void onLoadStart() {
		
	}
	
	/**
	 * On load finished 
	 */
	protected void onLoadFinished() {
		
	}
	
	protected UnitPage(final ObbeTix app, final int unitIndex, final String name) {
		this.unitIndex = unitIndex;
		this.app = app;
		this.name = name;
		this.handler = new UnitHandler(this);
		
		// Initialize instance id
		final Random random = new Random();
		// Range is 1..50000, so the master view id layoutId - 1 lies in 0..49999; AddViewTask
		// finds the view by that same id.
		this.layoutId = random.nextInt(50000)+1;
		
	}
	
	/**
	 * Adds the unit's menu item and builds its page
	 */
	public final void create() {
		app.getController().addMenuItem(name, unitIndex);
		buildPage();
	}

	/**
	 * Builds the unit's page and adds it to the content holder
	 */
	public final Boolean buildPage() {

		Boolean isLoaded = app.getController()
				.isUnitLoaded(getUnit().getKey(), unitIndex);

		RelativeLayout masterView = new RelativeLayout(app);
		masterView.setId(layoutId - 1);
		
		/** Overlay */
		View overlay = createOverlay();
		if (overlay != null) {
			overlay.setOnTouchListener(app.getController()
					.getGestureListener());
			masterView.addView(overlay);
			
			// The overlay stays hidden until the controller reports this unit as loaded.
			if (!isLoaded) {
				overlay.setVisibility(View.GONE);
			}
		}
		
        
		/** Background */
		DisplayMetrics metrics = new DisplayMetrics();
		Resources res = new Resources(app.getAssets(), metrics, null);
		final int defBackground = res.getIdentifier("background", "drawable",
				app.getString(R.string.app_package));
		
		// Padding values pass through toPixels first; each side defaults to 12.
		if (applyPadding) {
			masterView
					.setPadding(app.getController().toPixels(paddingLeft),
							app.getController().toPixels(paddingTop),
							app.getController().toPixels(paddingRight),
							app.getController().toPixels(paddingBottom));
		}
		

		// Add as new flipperview
		ViewFlipper unitHolder = (ViewFlipper) app.findViewById(R.id.contentholder);
		// If no "background" drawable exists, the identifier is 0, which clears the holder's
		// background.
		unitHolder.setBackgroundResource(defBackground);
		unitHolder.addView(masterView);
		
		return true;
		
	}
	
	/**
	 * Get unit configuration
	 */
	protected final XmlElementHandler getUnit() {
		return (XmlElementHandler) app.getUnitDescriptors().get(this.unitIndex);
	}
	
	/**
	 * Start loading the unit
	 */
	public final void startLoading() {
		
		// The first call shows the loader and builds content on a worker thread; AddViewTask then
		// calls loadContent. Later calls go straight to loadContent.
		if (!started) {
			
			// Show loading-layout
			RelativeLayout loader = (RelativeLayout) app.findViewById(R.id.loader);
			loader.setVisibility(View.VISIBLE);
			
			app.getController()
				.setOverlayVisible(true);
			
			Thread t = new ViewLoaderThread(this);
			t.start();
			
		} else {
			loadContent();
		}
		
	}
	
	
	final void loadContent() {
		
		// onLoadStart runs once per instance; onLoadFinished runs on every call.
		if (!started) {
			started = true;
			onLoadStart();
			Thread t = new InitThread(this);
			t.start();
		}
		
		onLoadFinished();
		
	}

	/**
	 * Hides the loader
	 */
	protected final void hideLoader() {
		// Posted so the view changes run on the app handler's thread, letting this be called from
		// worker threads.
		app.handler.post(new HideLoaderTask(this));
	}
	
	/**
	 * Get left padding
	 */
	public final int getPaddingLeft() {
		return paddingLeft;
	}
	
	/**
	 * Get padding right
	 */
	public final int getPaddingRight() {
		return paddingRight;
	}
	

}
