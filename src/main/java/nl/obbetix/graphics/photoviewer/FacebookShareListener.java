package nl.obbetix.graphics.photoviewer;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Shares the entry that is current at the time of the click.
 */
final class FacebookShareListener implements View.OnClickListener {

	/** The activity. */
	final ImageShowActivity activity;

	/**
	 * Instantiates a new facebook share listener.
	 *
	 * @param activity the activity
	 */
	FacebookShareListener(ImageShowActivity activity) {
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		// Reads the entry at the flipper's current index: caption at 0, URL at 2. The URL is
		// passed twice to publish.
		final ArrayList<String> currentImage = (ArrayList<String>) activity.flipper.getImageUrls().get(activity.flipper.getCurrentIndex());
		// retrieve the caption and the url of the current image
		String caption = currentImage.get(0);
		String link = currentImage.get(2);
		Log.w("Facebook", caption);
		activity.facebookButton.publish(activity, caption, " ", link, link);
	}
}
