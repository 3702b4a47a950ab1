package nl.obbetix.graphics.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import nl.obbetix.resources.DrawableIds;

/** An image view flipper providing slide show functionality. */
public class ImageShowFlipper extends ViewFlipper {

    /**
     * Assigned by attachActivity. Loading images and creating views dereference it.
     */
    private ImageShowActivity activity;

    // first view which image is to be displayed
    /** The first view. */
    private ImageShowView firstView, secondView;
    /** The image cache. */
    private ImageCache imageCache;
    /** The current index. */
    private int currentIndex = 0;
    /** The active index. */
    private int activeIndex = 0;

    /**
     * Only the most recent download is kept. Starting a load cancels the previous task.
     */
    private ImageLoadTask loadTask;

    // arraylist of imageurls
    /** The image urls. */
    private ArrayList imageUrls;

    /** Instantiates a new image show flipper.

     @param context the context
     @param attrs   the attrs */
    public ImageShowFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Instantiates a new image show flipper.

     @param context the context */
    public ImageShowFlipper(Context context) {
        super(context);
    }

    /** Load image.

     @param index the index */

    private void loadImage(int index) {
        // ensure that all running tasks are killed before loading a new image
        if (loadTask != null)
            loadTask.cancel(true);
        // only launch fetch thread for valid range of indexes
        if (index >= 0 && index < imageUrls.size()) {
            // ensure that caption is always set properly
            activity.setCaption(((ArrayList<String>) imageUrls.get(index)).get(0));

            // activeIndex picks the displayed child: 0 is firstView, 1 is secondView.
            final ImageShowView imageView = activeIndex == 0 ? firstView : secondView;
            // just use file name as caching key
            final String fileName = ((ArrayList<String>) imageUrls.get(index)).get(1);
            // The file name is the cache key, so entries with the same file name share one cached
            // image. A hit skips the download entirely.
            final Bitmap existingBitmap = imageCache.getBitmap(fileName);
            if (existingBitmap != null) {
                // The old bitmap is recycled before the cached one replaces it.
                imageView.recycleBitmap();
                imageView.setImageBitmap(existingBitmap);
                // a cancelled download leaves its spinner shown
                activity.setProgressVisible(false);
                Log.d("imageshow", "caching to.......... " + index + " flname: " + fileName);
            } else {
                Log.d("imageshow", "fetching to.......... " + index + " flname: " + fileName);
                this.loadTask = new ImageLoadTask(imageView, activity);
                // Parameter order matches fetchBitmap: URL (element 2) first, then file name
                // (element 1).
                this.loadTask.execute(new String[]{((ArrayList<String>) imageUrls.get(index)).get(2), ((ArrayList<String>) imageUrls.get(index)).get(1)});
            }
        }
    }

    /** Creates the image view.

     @return the image show view */
    private ImageShowView createImageView() {
        ImageShowView imageView = new ImageShowView(activity.getBaseContext());
        // The view is its own touch listener, so drag, zoom and swipe handling live in
        // ImageShowView.
        imageView.setOnTouchListener(imageView);
        imageView.setActivity(activity);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setDrawingCacheEnabled(false);
        imageView.setWillNotCacheDrawing(false);
        imageView.setWillNotDraw(false);
        imageView.buildDrawingCache(false);
        // A placeholder is set at once because setImageBitmap calls fitToView, which reads the
        // bitmap's size.
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.placeholderImage));
        return imageView;
    }

    /** Recycle active view. */
    private void recycleActiveView() {
        final ImageShowView recycleView = activeIndex == 0 ? firstView : secondView;
        recycleView.recycleBitmap();
    }

    /** Gets the image urls.

     @return the image urls */
    public final ArrayList getImageUrls() {
        return imageUrls;
    }

    /** Sets the image urls.

     @param imageUrls the new image urls */
    public final void setImageUrls(ArrayList imageUrls) {
        this.imageUrls = imageUrls;
    }

    /** Sets the current index.

     @param currentIndex the new current index */
    public final void setCurrentIndex(int currentIndex) {
        // An index outside 0..size-1 leaves currentIndex unchanged and loads nothing.
        if (currentIndex < imageUrls.size() && currentIndex >= 0) {
            Log.d("imageshow", "index is:" + currentIndex);
            this.currentIndex = currentIndex;
            loadImage(this.currentIndex);
        }
    }

    /** Attach activity.

     @param activity the activity */
    public final void attachActivity(ImageShowActivity activity) {
        this.activity = activity;
        // Each call creates a new cache and adds two more children. The toggling below assumes
        // exactly two children.
        imageCache = new ImageCache(activity);
        firstView = createImageView();
        this.addView(firstView);
        secondView = createImageView();
        this.addView(secondView);
    }

    /** Gets the current index.

     @return the current index */
    public final int getCurrentIndex() {
        return currentIndex;
    }

    /** Fit active view. */
    public final void fitActiveView() {
        final ImageShowView fitView = activeIndex == 0 ? firstView : secondView;
        fitView.fitToView();
    }

    /** Gets the image cache.

     @return the image cache */
    public final ImageCache getImageCache() {
        return imageCache;
    }

    /** Recycle views. */
    public final void recycleViews() {
        firstView.recycleBitmap();
        secondView.recycleBitmap();
    }

    /** Show next. */
    @Override
    public void showNext() {
        Log.d("imageshow", "showing next" + this.getChildCount() + " fetching: " + currentIndex + " active view: " + activeIndex);
        // The incoming child shows the placeholder while its image loads, instead of an older
        // picture.
        final ImageShowView nextView = activeIndex == 0 ? secondView : firstView;
        nextView.setImageBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.placeholderImage));

        // Toggled before the switch so activeIndex names the child that becomes visible. With two
        // children, next and previous both reach the other one.
        activeIndex = activeIndex == 0 ? 1 : 0;
        super.showNext();

        // Wraps around. With 5 entries, index 4 goes to 0.
        if (currentIndex + 1 >= imageUrls.size())
            currentIndex = 0;
        else
            currentIndex++;

        // Recycles the incoming child's placeholder. loadImage then fills that same child.
        recycleActiveView();
        this.loadImage(currentIndex);
    }

    /** Show previous. */
    @Override
    public void showPrevious() {
        Log.d("imageshow", "showing pervious");
        final ImageShowView nextView = activeIndex == 0 ? secondView : firstView;
        nextView.setImageBitmap(BitmapFactory.decodeResource(getResources(), DrawableIds.placeholderImage));

        activeIndex = activeIndex == 0 ? 1 : 0;
        super.showPrevious();
        recycleActiveView();
        // Wraps around. Index 0 goes to size - 1.
        if (currentIndex - 1 < 0)
            currentIndex = imageUrls.size() - 1;
        else
            currentIndex--;
        this.loadImage(currentIndex);
    }

}
