/*
 * Page that shows the vehicle list as a fullscreen overlay. createOverlay builds an empty
 * LinearLayout carrying the page's layoutId and creates a VehicleListView for the unit's content.
 * onLoadStart later finds that layout by id, adds the list view and starts loading, so
 * createOverlay must run first. onLoadFinished then registers the page as the key handler.
 */
package nl.obbetix.custom.listing;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import nl.obbetix.custom.listing.contentparser.HexonHandler;
import nl.obbetix.main.KeyHandler;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.nva.unit.UnitPage;

public final class HexonPage extends UnitPage implements KeyHandler {

	private HexonHandler hexonHandler;
	private String content;
	private VehicleListView listView;

	public HexonPage(ObbeTix app, int layoutId) {
		super(app, layoutId, "hexon");
		// The cast requires the unit to be a HexonHandler; any other type throws
		// ClassCastException here.
		hexonHandler = (HexonHandler) getUnit();
		setPadding(0, 0, 0, 0);

	}

	@Override
	protected View createContent() {
		// No content view: everything is shown in the overlay.
		return null;
	}

	@Override
	public boolean onKey(int keyCode, KeyEvent event) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	@Override
	protected View createOverlay() {
		// Create fullscreen overlay
		LinearLayout layout = new LinearLayout(app);
		layout.setId(layoutId);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		layout.setPadding(0, 0, 0, 0);

		content = hexonHandler.getContent();

		listView = new VehicleListView(app, content);

		return layout;

	}

	/**
	 * Adds the vehicle list view and starts loading the list
	 */
	@Override
	protected void onLoadStart() {

		// The page loader is hidden because VehicleListView shows its own progress layout.
		hideLoader();

		((LinearLayout) app.findViewById(layoutId)).addView(listView);

		listView.loadList();
	}

	/**
	 * Registers this page as the key handler
	 */
	@Override
	public void onLoadFinished() {
		app.setKeyHandler(this);
	}
}
