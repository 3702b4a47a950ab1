package nl.obbetix.custom.listing;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run the framework's own code: Robolectric's shadow of it divides by the child
 * count in showNext, which is 0 while the next vehicle's details load.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}
