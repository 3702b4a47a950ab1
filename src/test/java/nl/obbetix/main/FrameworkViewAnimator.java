package nl.obbetix.main;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator run the framework's own code: Robolectric's shadow of it divides by the child
 * count in showNext, which Android allows with no children (the wizard and the vehicle details do
 * that). Registered for every test in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}
