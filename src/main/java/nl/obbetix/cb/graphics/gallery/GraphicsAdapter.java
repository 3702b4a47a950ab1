/*
 * Serves a gallery from two parallel lists, matched by index. items gives the count and data, and
 * views gives a ready-made view for each position.
 */
package nl.obbetix.cb.graphics.gallery;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class GraphicsAdapter extends BaseAdapter {

	private ArrayList items;
	private ArrayList views;

	public GraphicsAdapter(ArrayList items, ArrayList views) {
		this.items = items;
		this.views = views;
		Log.d("gallery", "adapter irthan " + views.size());
	};

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		// Ignores the recycled view, so views needs an entry for every item.
		return (View) views.get(i);
	}
}
