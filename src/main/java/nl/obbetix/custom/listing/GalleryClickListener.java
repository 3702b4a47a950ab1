/*
 * Opens the photo viewer activity when a gallery item is tapped, passing the caption and URL list
 * built by DetailLoadHandler and the tapped index.
 */
package nl.obbetix.custom.listing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import nl.obbetix.graphics.photoviewer.ImageShowActivity;

final class GalleryClickListener implements AdapterView.OnItemClickListener {
	final VehicleListView listView;
	private final ArrayList imageList;

	GalleryClickListener(VehicleListView owner, ArrayList images) {
		listView = owner;
		imageList = images;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		Intent image = new Intent(listView.context, ImageShowActivity.class);
		Bundle bundleImage = new Bundle();
		// The list travels as a Serializable inside a nested Bundle under "bundleimages", and the
		// tapped index under "galleryindex".
		bundleImage.putSerializable("imagesurllist", imageList);
		image.putExtra("galleryindex", position);
		image.putExtra("bundleimages", bundleImage);
		// FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack once the user leaves it.
		image.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		listView.context.startActivity(image);
	}
}
