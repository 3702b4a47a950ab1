/*
 * Each constant holds one R.drawable id. The names mix the resource's own snake_case with
 * camelCase (pauseIcon for pause_icon), and a drawable removed from the resources breaks
 * compilation here.
 */
package nl.obbetix.resources;

import nl.obbetix.main.R;

/**
 * The app's drawable resources under the names the code uses.
 */
public final class DrawableIds {
	public static final int car_marker = R.drawable.car_marker;
	public static final int pauseIcon = R.drawable.pause_icon;
	public static final int placeholderImage = R.drawable.placeholder_image;
	public static final int playIcon = R.drawable.play_icon;
	public static final int position_marker = R.drawable.position_marker;
	public static final int vehiclePlaceholder = R.drawable.vehicle_placeholder;
}
