/*
 * Each constant copies the R.array id of the same name. Renaming or removing one of those arrays
 * in the resources stops this class from compiling, so it has to change with them.
 */
package nl.obbetix.resources;

import nl.obbetix.main.R;

/**
 * The app's array resources under the names the code uses.
 */
public final class ArrayIds {
	public static final int categories = R.array.categories;
	public static final int detailed_categories = R.array.detailed_categories;
	public static final int detailed_units = R.array.detailed_units;
	public static final int extra_options = R.array.extra_options;
	public static final int titles = R.array.titles;
	public static final int units = R.array.units;
}
