/*
 * Wraps Intent.createChooser so callers can keep passing four arguments, though only the intent
 * and the title are used.
 */
package nl.obbetix.base;

import android.content.Context;
import android.content.Intent;

/**
 * Intent helpers.
 */
public final class IntentUtils {

	/**
	 * The chooser for the intent under the given title. The context and the last argument (its
	 * callers pass "") are not needed for it.
	 */
	public static Intent createChooser(Context context, Intent intent, String title, String extra) {
		return Intent.createChooser(intent, title);
	}
}
