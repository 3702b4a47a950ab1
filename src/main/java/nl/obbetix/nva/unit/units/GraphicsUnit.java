/*
 * Runs an image gallery page. The constructor reads the unit's images into detail lists and
 * thumbnail URLs, then makes one hidden ImageView per image, each with a touch listener that
 * carries its index. createContent returns a three-column grid under layoutId. onLoadStart binds
 * the URL and view lists to a GraphicsAdapter, starts a ThumbnailLoader over the same lists and
 * registers the page as key handler. thumbnailUrls and imageViews are index-aligned, so position i
 * in the adapter, the loader and the listener all mean image i.
 */
package nl.obbetix.nva.unit.units;

import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

import nl.obbetix.cb.graphics.gallery.GraphicsAdapter;
import nl.obbetix.cb.graphics.gallery.ThumbnailLoader;
import nl.obbetix.main.KeyHandler;
import nl.obbetix.main.R;
import nl.obbetix.main.ObbeTix;
import nl.obbetix.nva.unit.UnitPage;
import nl.obbetix.nva.xml.unit.item.GraphicItem;

public final class GraphicsUnit extends UnitPage implements KeyHandler {
	private ArrayList thumbnailUrls = new ArrayList();
	private ArrayList pendingItems = new ArrayList();
	/**
	 * Package-visible; each entry is a three-element list of title, file name and full image URL.
	 */
	ArrayList itemDetails = new ArrayList();
	private ArrayList imageViews = new ArrayList();
	private GraphicsAdapter adapter;

	public GraphicsUnit(ObbeTix app, int unitID) {
		super(app, unitID, "graphics");
		setPadding(app.getController().toPixels(0), app.getController().toPixels(5), app.getController().toPixels(0), app.getController().toPixels(1));
		// loadContent must run first, because its count sizes the view list to match
		// thumbnailUrls.
		createThumbnails(loadContent());
	}

	private void createThumbnails(int size) {
		for (int it = 0; it < size; it++) {
			ImageView imageView = new ImageView(app.getBaseContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(3, 3, 3, 3);
			imageView.setVisibility(View.INVISIBLE);
			imageView.setAdjustViewBounds(true);
			imageView.setDrawingCacheEnabled(false);
			imageView.setWillNotCacheDrawing(false);
			imageView.setWillNotDraw(false);
			imageView.buildDrawingCache(false);
			// Each listener receives its index it, so a touch can be tied to the matching image.
			imageView.setOnTouchListener(new ImageClickListener(this, app.getController(), it));
			imageViews.add(imageView);
		}
	}

	private int loadContent() {
		nl.obbetix.main.xml.unit.GraphicsUnit graphicsUnit = (nl.obbetix.main.xml.unit.GraphicsUnit) getUnit();
		// Full images live under this URL and thumbnails under this URL plus the thumbnail path,
		// each followed by the file name.
		String imageUrl = app.getString(R.string.base_url) + app.getString(R.string.application_url)
				+ app.getString(R.string.application_url_name) + app.getString(R.string.image_url);
		for (int x = 0; x < graphicsUnit.getImages().size(); x++) {
			ArrayList list = new ArrayList();
			list.add(((GraphicItem) graphicsUnit.getImages().get(x)).getTitle());
			list.add(((GraphicItem) graphicsUnit.getImages().get(x)).getFileName());
			list.add(imageUrl + ((GraphicItem) graphicsUnit.getImages().get(x)).getFileName());
			itemDetails.add(list);
			thumbnailUrls.add(imageUrl + app.getString(R.string.image_url_tumbs) + ((GraphicItem) graphicsUnit.getImages().get(x)).getFileName());
		}
		return graphicsUnit.getImages().size();
	}

	@Override
	protected final View createContent() {
		Log.d("oom", "parseview");
		int displayWidth = app.getWindowManager().getDefaultDisplay().getWidth();
		GridView grid = new GridView(app);
		grid.setNumColumns(3);
		grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The column width is a third of the display; for example, 480 px gives 160, then
		// stretched to fill the row.
		grid.setColumnWidth(displayWidth / 3);
		grid.setHorizontalSpacing(1);
		grid.setVerticalSpacing(1);
		grid.setPadding(0, 5, 0, 5);
		grid.setBackgroundColor(Color.TRANSPARENT);
		grid.setId(layoutId);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		return grid;
	}

	public final boolean onKey(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back leaves fullscreen only on the first press; when the app is not fullscreen, or on a
		// repeat, the method returns false and leaves the key unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && app.isFullscreen()) {
			app.setFullscreen(false);
			result = true;
		}
		return result;
	}

	@Override
	public final void onLoadFinished() {
	}

	@Override
	public final void onLoadStart() {
		GridView grid = (GridView) app.findViewById(layoutId);
		adapter = new GraphicsAdapter(thumbnailUrls, imageViews);
		grid.setAdapter(adapter);
		ThumbnailLoader loader = new ThumbnailLoader(thumbnailUrls, imageViews);
		loader.execute(new Void[0]);
		hideLoader();
		app.setKeyHandler(this);
	}
}
