/*
 * Listens to the splash fade animation, but only its end does anything: the splash view is removed
 * from the layout and fullscreen is turned off on the ObbeTix activity.
 */
package nl.obbetix.nva.functions;

import android.view.View;
import android.view.animation.Animation;

import nl.obbetix.main.ObbeTix;
import nl.obbetix.main.R;

/**
 * When the splash has faded out it goes, and the fullscreen container gives way to the pages.
 */
public final class SplashFadeListener implements Animation.AnimationListener {
	final ObbeTix app;

	public SplashFadeListener(ObbeTix app) {
		this.app = app;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the splash no longer takes up layout space.
		app.findViewById(R.id.splash).setVisibility(View.GONE);
		app.setFullscreen(false);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
