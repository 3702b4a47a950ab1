/*
 * Holds a list of map markers drawn with one shared image anchored at its bottom centre, and shows
 * a dialog with a marker's title and snippet when that marker is tapped. populate() runs after
 * every list change so the base overlay re-reads size() and createItem().
 */
package nl.obbetix.framework.services.google;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay {
	private ArrayList items = new ArrayList();
	private Context context;

	private MarkerOverlay(Drawable marker) {
		super(boundCenterBottom(marker));
		populate();
	}

	public MarkerOverlay(Drawable marker, Context context) {
		this(marker);
		this.context = context;
		populate();
	}

	public final void addItem(OverlayItem item) {
		items.add(item);
		populate();
	}

	public final void removeItem(OverlayItem item) {
		items.remove(item);
		populate();
	}

	@Override
	protected final OverlayItem createItem(int i) {
		return ((OverlayItem) items.get(i));
	}

	@Override
	protected final boolean onTap(int i) {
		OverlayItem item = (OverlayItem) items.get(i);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(item.getTitle());
		builder.setMessage(item.getSnippet());
		builder.show();
		// Returning true consumes the tap so it is not passed on.
		return true;
	}

	@Override
	public final int size() {
		return items.size();
	}
}
