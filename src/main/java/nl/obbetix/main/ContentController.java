/*
 * Drives the page menu and the page flipper of the main screen. addMenuItem builds one menu image
 * per page. selectPage moves the menu highlight, the flipper page, the slide animation and the
 * edge arrows together, and asks the app to load that page's unit. setOverlayVisible tracks which
 * pages have finished loading. Swipes and arrow taps end up in selectPage.
 */
package nl.obbetix.main;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import nl.obbetix.base.XmlElementHandler;

public final class ContentController implements SwipeCallback {
	ObbeTix app;
	/**
	 * Menu images are keyed by menu id. selectPage, setMenuPressed and findViewById all use a page
	 * index as that key, so the ids must be the page positions 0, 1, 2 and so on.
	 */
	SparseArray menuViews = new SparseArray();
	
	final private float density;
	private SwipeTouchListener gestureListener;
	
	/**
	 * -1 means no page is shown yet, so the first selectPage(0) passes its index check.
	 */
	int selectedIndex = -1;
	/**
	 * While this is true, selectPage ignores every request.
	 */
	boolean menuPressed = false;
	/** The unit key of each page whose unit has loaded, by page index. */
	SparseIntArray loadedUnits = new SparseIntArray();
	/** The page index of each load that has started since the last load ended. */
	ArrayList loadingPages = new ArrayList();
	
	public ContentController(ObbeTix app) {
		this.app = app;
		density = app.getResources().getDisplayMetrics().density;
		ViewFlipper mainFlipper = (ViewFlipper)app.findViewById(R.id.contentholder);
		gestureListener = new SwipeTouchListener(this);
		mainFlipper.setOnTouchListener(gestureListener);
		ImageView arrowLeft = (ImageView) app.findViewById(R.id.arrow_left);
		arrowLeft.setOnTouchListener(new PreviousArrowListener(this, this));
		ImageView arrowRight = (ImageView) app.findViewById(R.id.arrow_right);
		arrowRight.setOnTouchListener(new NextArrowListener(this, this));
		HorizontalScrollView parentLayout = (HorizontalScrollView) app.findViewById(R.id.menuholder);
		parentLayout.setOnTouchListener(new ScrollArrowListener(this, parentLayout));
	}
	
	public final int toPixels(int dps) {
		// Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) ((dps * density) + 0.5f);
	}
	
	public final Boolean addMenuItem(final String name, final int menuId) {
		Boolean image_found = false;

		DisplayMetrics metrics = new DisplayMetrics();
		app.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		Resources res = new Resources(app.getAssets(), metrics, null);
		// getIdentifier returns 0 when no drawable named "selector_" plus name exists in the app
		// package; the item is still added, and the method reports false.
		int icon_r = res.getIdentifier("selector_" + name, "drawable", app.getString(R.string.app_package));

		if(icon_r != 0) {
			image_found = true;
		}

		Log.d("ObbeTix", "BaseController addMenuItem " + icon_r + " selector_" + name);
		
		ImageView m = new ImageView(app);
		m.setImageResource(icon_r);

		m.setId(menuId);
		menuViews.put(menuId, m);
		
		m.setOnTouchListener(new MenuItemTouchListener(this, this, menuId));

		LinearLayout parentLayout = (LinearLayout) app.findViewById(R.id.menu_linearLayout);
		
		// The count includes the item just put, so a separator goes before every item but the
		// first; a repeated menuId replaces its entry and does not raise the count.
		if (menuViews.size() >= 2) {
			ImageView img = new ImageView(app);
			img.setImageResource(R.drawable.base_menu_button_separator);
			parentLayout.addView(img);
		}
		
		parentLayout.addView(m);

		return image_found;
	}
	
	public final boolean isUnitLoaded(int key, int index) {
		// Pages that have not loaded yet read as -1.
		return loadedUnits.get(index, -1) == key;
	}

	/**
	 * Shows the working state while the selected page's unit loads. Once any load has ended, the
	 * overlay (the first view of the page) of every page whose load has started shows and those
	 * pages count as loaded, even when another page is selected by then; a page still loading fills
	 * in when its content arrives.
	 */
	public final void setOverlayVisible(boolean loading) {
		app.setProgressVisible(loading);
		if (loading) {
			// Records the page selected when loading starts, not the one selected when it ends.
			loadingPages.add(selectedIndex);
		} else {
			ViewFlipper mainFlipper = (ViewFlipper) app.findViewById(R.id.contentholder);
			for (int i = 0; i < loadingPages.size(); i++) {
				int index = (Integer) loadingPages.get(i);
				ViewGroup page = (ViewGroup) mainFlipper.getChildAt(index);
				if (page.getChildCount() > 0) {
					page.getChildAt(0).setVisibility(View.VISIBLE);
				}
				// Reads the descriptor at the page's position. Pages and descriptors share indexes
				// because updateResultsInUi drops the descriptors it skips.
				loadedUnits.put(index, ((XmlElementHandler) app.getUnitDescriptors().get(index)).getKey());
			}
			loadingPages.clear();
		}
	}

	public final SwipeTouchListener getGestureListener() {
		return gestureListener;
	}
	
	public final void setMenuPressed(boolean pressed) {
		// Every item except the selected one takes the pressed state and loses selection; the
		// selected item stays selected.
		for(int i = 0; i < menuViews.size(); i++) {
			if(i != selectedIndex) {
				((ImageView) menuViews.get(i)).setPressed(pressed);
				((ImageView) menuViews.get(i)).setSelected(false);
			} else {
				((ImageView) menuViews.get(i)).setSelected(true);
			}
		}
		menuPressed = pressed;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}
	
	public final void selectPage(int index) {
		if(menuPressed == false && index != selectedIndex) {
			HorizontalScrollView scrollView = (HorizontalScrollView) app.findViewById(R.id.menuholder);
			// Scrolls the menu so the chosen item sits 10 px right of the strip's left edge; the
			// item is found by its id, which equals the index.
			scrollView.smoothScrollTo(app.findViewById(index).getLeft() - 10, 0);

			((ImageView) menuViews.get(index)).setSelected(true);
			if(selectedIndex >= 0) {
				app.findViewById(selectedIndex).setSelected(false);
				app.findViewById(selectedIndex).setPressed(false);
			}
			ViewFlipper mainFlipper = (ViewFlipper)app.findViewById(R.id.contentholder);
	
			// Moving to a lower index slides right, and moving to a higher index slides left;
			// equal indexes never reach this point.
			if(index < selectedIndex) {
				mainFlipper.setInAnimation(app, R.anim.push_right_in);
				mainFlipper.setOutAnimation(app, R.anim.push_right_out);
			}
			if(index > selectedIndex) {
				mainFlipper.setInAnimation(app, R.anim.push_left_in);
				mainFlipper.setOutAnimation(app, R.anim.push_left_out);
			}
			mainFlipper.setDisplayedChild(index);
			selectedIndex = index;
	
			ImageView arrowLeft = (ImageView) app.findViewById(R.id.arrow_left);
			if(index == 0) {
				arrowLeft.setVisibility(View.INVISIBLE);
			} else {
				arrowLeft.setVisibility(View.VISIBLE);
			}
			ImageView arrowRight = (ImageView) app.findViewById(R.id.arrow_right);
			if(index == menuViews.size() - 1) {
				arrowRight.setVisibility(View.INVISIBLE);
			} else {
				arrowRight.setVisibility(View.VISIBLE);
			}
	
			// Every accepted selection asks the app to start loading that page's unit.
			app.activateUnit(index);
		}
	}
	
	public final void clearMenu() {
		menuViews.clear();
	}
	
	@Override
	public final void showNext() {
		if (selectedIndex < menuViews.size()-1) {
			app.getController().selectPage(app.getController().selectedIndex + 1);
		}
	}

	@Override
	public final void showPrevious() {
		if (selectedIndex > 0) {
			app.getController().selectPage(app.getController().selectedIndex - 1);
		}
	}
}
