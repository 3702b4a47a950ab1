/*
 * Hosts the photo viewer screen: it reads a list of per-image string lists from the launching
 * intent, hands it to the flipper, and wires buttons for previous, next, slideshow toggle and
 * sharing. Setup is split in two: onCreate finds views and sets the URL list, then onPostCreate
 * attaches this activity to the flipper, which builds the cache and both image views, before the
 * starting index is loaded, since loading needs them. Switches from the buttons and from swipes in
 * ImageShowView both pass through showNextImage and showPreviousImage, which share a 500 ms guard.
 */
package nl.obbetix.graphics.photoviewer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.resources.AnimationIds;
import nl.obbetix.resources.DrawableIds;
import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;
import nl.obbetix.facebook.FacebookButton;

public class ImageShowActivity extends Activity implements View.OnClickListener {
    private ImageButton prevButton, nextButton, flipButton;
    private TextView captionText;
    /**
     * Package-visible so FacebookShareListener can read the URL list and current index.
     */
    ImageShowFlipper flipper;
    private ProgressBar progressBar;
    private RelativeLayout toolbarLayout;
    private LinearLayout bottomLayout;

    /**
     * Package-visible so FacebookShareListener can call publish on it.
     */
    FacebookButton facebookButton;

    /** The time of the last image switch. */
    private long lastSwitchTime = System.currentTimeMillis();

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Refits the active image to the new view size; this needs attachActivity, which runs in
        // onPostCreate, to have created the views.
        flipper.fitActiveView();
    }

    /** Creates the activity.
     *
     * @param savedInstanceState the saved instance state */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        System.gc();
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.imageShowLayout);
        flipper = (ImageShowFlipper) findViewById(ViewIds.imageFlipper);

        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);

        // retrieve all button panel related objects
        toolbarLayout = (RelativeLayout) findViewById(ViewIds.toolbarLayout);
        bottomLayout = (LinearLayout) findViewById(ViewIds.bottomLayout);
        prevButton = (ImageButton) findViewById(ViewIds.previousButton);
        nextButton = (ImageButton) findViewById(ViewIds.nextButton);
        nextButton.setEnabled(true);
        flipButton = (ImageButton) findViewById(ViewIds.flipButton);
        captionText = (TextView) findViewById(ViewIds.captionText);
        // retrieve bundle data
        final Intent intent = getIntent();
        final Bundle bundleData = intent.getBundleExtra("bundleimages");

        // fetch all the image urls and initialize the viewflipper
        flipper.setImageUrls((ArrayList<ArrayList<String>>) bundleData.getSerializable("imagesurllist"));

        facebookButton = (FacebookButton) findViewById(ViewIds.facebookButton);
        facebookButton.setOnClickListener(new FacebookShareListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bitmaps are recycled before the views are detached, while the views still hold them.
        flipper.recycleViews();
        flipper.removeAllViews();
        ((ViewGroup) findViewById(ViewIds.rootLayout)).removeAllViews();
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // once activity is created, attach it to the flipper
        flipper.attachActivity(this);
        // initialize the flipper at current index
        flipper.setCurrentIndex(getIntent().getExtras().getInt("galleryindex"));
        // Six seconds between slides once flipping is started from the flip button.
        flipper.setFlipInterval(6000);
        setProgressVisible(false);

        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);

        // Toolbars start hidden; showControls, called on every touch of an image view, shows them
        // again.
        toolbarLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        new Handler();
    }

    @Override
    public void onClick(View widget) {
        final int id = widget.getId();
        if (id == ViewIds.previousButton) {
            showPreviousImage();
        } else if (id == ViewIds.nextButton) {
            showNextImage();
        } else if (id == ViewIds.flipButton) {
            // Toggles the slideshow, and the icon shows what the next click will do. Fade
            // animations are set on each start because showNextImage and showPreviousImage replace
            // the in-animation with slide-ins.
            if (flipper.isFlipping()) {
                flipper.stopFlipping();
                flipButton.setBackgroundResource(DrawableIds.playIcon);
            } else {
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out));
                flipper.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_in));
                flipper.startFlipping();
                flipButton.setBackgroundResource(DrawableIds.pauseIcon);
            }
        }
    }

    private void resetCurrentView() {
        ((ImageShowView) this.flipper.getCurrentView()).resetMatrix();
    }

    /** Sets the caption.
     * @param caption the new caption */
    public final void setCaption(String caption) {
        captionText.setText(caption);
    }

    /** Sets the progress visible.
     * @param visible the new progress visible */
    public final synchronized void setProgressVisible(final boolean visible) {
        // isShown guards mean setVisibility runs only on a real change; INVISIBLE keeps the bar's
        // layout space.
        if (visible && !progressBar.isShown()) {
            progressBar.setVisibility(View.VISIBLE);
        } else if (!visible && progressBar.isShown()) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /** Show previous image. */
    public final boolean showPreviousImage() {
        boolean result = false;
        // Rejects switches within 500 ms of the last one: with the last switch at 1000 and a call
        // at 1400, 900 is not greater than 1000, so it returns false. Since lastSwitchTime starts
        // at construction, the first 500 ms are rejected too. ImageShowView resets its matrix only
        // when this returns true.
        if (System.currentTimeMillis() - 500 > lastSwitchTime) {
            // reset the current view to default
            resetCurrentView();
            // set animation for showing the previous image

            flipper.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out));
            flipper.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), AnimationIds.slideInPrevious));

            // Stamped before flipping so the guard counts from the start of this switch.
            lastSwitchTime = System.currentTimeMillis();
            flipper.showPrevious();
            result = true;
        }
        return result;
    }

    /** Show next image. */
    public final boolean showNextImage() {
        boolean result = false;
        // Same 500 ms guard and return contract as showPreviousImage.
        if (System.currentTimeMillis() - 500 > lastSwitchTime) {
            // reset the current view to default
            resetCurrentView();
            // set animation for showing the next image
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getBaseContext(), android.R.anim.fade_out));
            flipper.setInAnimation(AnimationUtils.loadAnimation(getBaseContext(), AnimationIds.slideInNext));
            lastSwitchTime = System.currentTimeMillis();
            flipper.showNext();
            result = true;
        }
        return result;
    }

    public final void showControls() {
        // show toolbar and caption bar if those are not already being displayed
        if (!toolbarLayout.isShown()) {
            toolbarLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        System.currentTimeMillis();

    }

    /** Gets the flipper.
     * @return the flipper */
    public final ImageShowFlipper getFlipper() {
        return flipper;
    }

}
