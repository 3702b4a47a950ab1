/*
 * Fills the crop-app chooser dialog, one row per entry, showing each entry's icon and label. Rows
 * are inflated from the crop-app item layout, and a view handed back by the list is reused.
 */
package nl.obbetix.base.controls.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;

public final class CropAppAdapter extends ArrayAdapter {
    
	private LayoutInflater inflater;
	private ArrayList items;

	public CropAppAdapter(final Context context, final ArrayList entries) {
		super(context, LayoutIds.cropAppItem, entries);
		items = entries;
		inflater = LayoutInflater.from(context);
	}

	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(LayoutIds.cropAppItem, null);
		}
		CropAppEntry entry = (CropAppEntry)items.get(position);
		if (entry != null) {
			((ImageView)view.findViewById(ViewIds.cropAppIcon)).setImageDrawable(entry.icon);
			((TextView)view.findViewById(ViewIds.cropAppLabel)).setText(entry.label);
		} else {
			// A null entry gives a null view, not a blank row.
			view = null;
		}
		return view;
	}
}
