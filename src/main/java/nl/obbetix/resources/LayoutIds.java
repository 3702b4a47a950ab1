/*
 * Each constant copies one R.layout id. It is named either after the resource as it stands or in
 * camelCase, as cropAppItem is for crop_app_item. Renaming or removing a layout file stops this
 * class from compiling, so the two change together. Callers use these ints wherever an R.layout id
 * is expected, such as setContentView or an inflater.
 */
package nl.obbetix.resources;

import nl.obbetix.main.R;

/**
 * The app's layout resources under the names the code uses.
 */
public final class LayoutIds {
	public static final int car_locator = R.layout.car_locator;
	public static final int cropAppItem = R.layout.crop_app_item;
	public static final int imageShowLayout = R.layout.image_show_layout;
	public static final int photoItem = R.layout.photo_item;
	public static final int report_contact_screen = R.layout.report_contact_screen;
	public static final int report_date_screen = R.layout.report_date_screen;
	public static final int report_details_screen = R.layout.report_details_screen;
	public static final int report_list_screen = R.layout.report_list_screen;
	public static final int report_main = R.layout.report_main;
	public static final int report_type_screen = R.layout.report_type_screen;
	public static final int vehicleRow = R.layout.vehicle_row;
	public static final int vehicle_details = R.layout.vehicle_details;
	public static final int vehicle_list = R.layout.vehicle_list;
}
