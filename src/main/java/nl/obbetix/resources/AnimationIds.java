/*
 * Two constants, each holding the same int as the R.anim field it is set from.
 */
package nl.obbetix.resources;

import nl.obbetix.main.R;

/**
 * The app's anim resources under the names the code uses.
 */
public final class AnimationIds {
	public static final int slideInNext = R.anim.slide_in_next;
	public static final int slideInPrevious = R.anim.slide_in_previous;
}
