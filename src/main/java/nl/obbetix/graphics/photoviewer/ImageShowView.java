package nl.obbetix.graphics.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

/** An image view with drag and zoom touch functionality. */
public class ImageShowView extends ImageView implements View.OnTouchListener {

    /** The zoom midpoint. */
    private float midX, midY;
    /** The fit scale. */
    private float fitScale;
    /** The last touch x. */
    private float lastTouchX, lastTouchY;
    /** The last tap time. */
    private long lastTapTime;
    /** The index of the smaller scale component. */
    private byte smallerScaleIndex;
    /** The touch mode. */
    private byte touchMode = 1;
    /** The start spread. */
    private float startSpread;
    /** The bitmap. */
    private Bitmap bitmap;
    /** The matrix values. */
    private float[] matrixValues = new float[9];
    /** The fit, current, saved and temporary matrices. */
    private Matrix fitMatrix, currentMatrix, savedMatrix, tempMatrix;
    /** The scale. */
    private float scale, maxScale = 2.0f;
    /** The view width. */
    private int viewWidth, viewHeight;
    /** The toast. */
    private Toast toast;
    /** The activity. */
    private ImageShowActivity activity;
    /** The swipe threshold. */
    private float swipeThreshold = 0.6f;
    /** The zoomed flag. */
    private boolean zoomedFlag = false;

    /** Instantiates a new image show view.

     @param context the context
     @param attrs   the attrs
     @param defStyle the def style */
    public ImageShowView(Context context, AttributeSet attrs, int defStyle) {
        // lastTapTime starts at creation, so a tap within 300 ms of creation counts as a double
        // tap.
        super(context, attrs, defStyle);
        lastTapTime = System.currentTimeMillis();
    }

    /** Instantiates a new image show view.

     @param context the context
     @param attrs   the attrs */
    public ImageShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lastTapTime = System.currentTimeMillis();
    }

    /** Instantiates a new image show view.

     @param context the context */
    public ImageShowView(Context context) {
        super(context);
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Distance between the first two pointers. The event must carry at least two.
     */
    private static float spacing(MotionEvent event) {
        float spanX = event.getX(0) - event.getX(1);
        float spanY = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(spanX * spanX + spanY * spanY);
    }

    /** Fit to view. */
    public final void fitToView() {
        // This method reads the bitmap's size, so a bitmap must be set. Any toast from the
        // previous fit is cancelled first.
        if (toast != null) {
            toast.cancel();
        }

        // determine swipe threshold
        swipeThreshold = 0.6f * viewWidth;

        // A swipe must exceed 60% of the view width. Example: a 480 px wide view needs a drag over
        // 288 px.
        swipeThreshold = 0.6f * viewWidth;


        // Images that already fit keep scale 1 and are never enlarged. Larger ones take the
        // smaller ratio. Example: 1000x500 in 480x800 gives 0.48 and 1.6, so 0.48. Before the
        // first layout both sizes are 0, the scale becomes 0, and onSizeChanged refits.
        scale = 1f;
        // get the appropriate scale for fitting an image to the view
        if (bitmap.getWidth() > viewWidth || bitmap.getHeight() > viewHeight) {
            final float widthRatio = ((float) viewWidth) / (float) bitmap.getWidth();
            final float heightRatio = ((float) viewHeight) / (float) bitmap.getHeight();

            scale = widthRatio;
            if (widthRatio >= heightRatio)
                scale = heightRatio;

        }

        // init all matrices here
        fitMatrix = new Matrix();
        // New matrices on every fit discard any zoom or pan state.
        savedMatrix = new Matrix();
        currentMatrix = new Matrix();
        tempMatrix = new Matrix();
        currentMatrix.setScale(scale, scale);
        currentMatrix.getValues(matrixValues);
        // The scale is uniform here, so both components equal the fit scale. Pinching uses them as
        // the lowest allowed zoom.
        smallerScaleIndex = (byte) (matrixValues[Matrix.MSCALE_X] < matrixValues[Matrix.MSCALE_Y] ? Matrix.MSCALE_X : Matrix.MSCALE_Y);
        fitScale = Math.max(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);
        // center the image
        final float verticalPadding = viewHeight > bitmap.getHeight() * scale ? ((float) viewHeight - bitmap.getHeight() * scale) / 2 : 0;
        final float horizontalPadding = viewWidth > bitmap.getWidth() * scale ? ((float) viewWidth - bitmap.getWidth() * scale) / 2 : 0;
        currentMatrix.postTranslate(horizontalPadding, verticalPadding);
        setImageMatrix(currentMatrix);
        // fitMatrix is what resetMatrix restores.
        fitMatrix.set(currentMatrix);
        // placeholder toast
        toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
    }

    /** Sets the activity.

     @param activity the new activity */
    public final void setActivity(ImageShowActivity activity) {
        this.activity = activity;
    }

    /** Reset matrix. */
    public final void resetMatrix() {
        // Needs fitToView to have run first, since the matrices are created there.
        currentMatrix.set(fitMatrix);
        setImageMatrix(fitMatrix);
    }

    /** Recycle bitmap. */
    public final void recycleBitmap() {
        if (bitmap != null) {
            bitmap.recycle();
            // The drawable is cleared so the view never draws the recycled bitmap. The bitmap
            // field keeps its reference.
            setImageDrawable(null);
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        // retrieve the width and height values and fit to layout
        viewWidth = width;
        // Real sizes are known only after layout, so the image is refitted once they arrive.
        viewHeight = height;
        if (bitmap != null) {
            this.fitToView();
        }
        super.onSizeChanged(width, height, oldwidth, oldheight);
    }

    /*
    * This method handles zooming, scrolling via touch.
    * The following points need to be considered:
    * scale: 		The current scale of the image. Computed from the original ratio of image to view width.
    * maxScale: 	The maximum allowed scale. You cannot zoom in beyond this scale.
    * fitmatrix: 	The initial fit matrix of the image. This is saved for reset when swiping away to next image.
    * currentmatrix: The matrix used to perform canvas operations.
    * tempmatrix: 	The temporary matrix used to hold intermediate canvas operations.
    * */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        activity.showControls();

        // ACTION_MASK strips the pointer index bits so the POINTER_DOWN and POINTER_UP cases
        // match.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // case when a pointer presses the screen
            case MotionEvent.ACTION_DOWN:
                // Touch modes: 1 idle, 2 drag, 3 pinch.
                touchMode = 2;
                savedMatrix.set(currentMatrix);
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // if time between taps less than 300 ms then zoom
                if (System.currentTimeMillis() - lastTapTime < 300) {
                    // A second tap within 300 ms toggles zoom. It returns without updating
                    // lastTapTime, so the next tap is still timed from the first one.
                    touchMode = 1;
                    if (zoomedFlag) {
                        zoomedFlag = false;
                        // Unzooming recomputes the fit and clears all pan state.
                        fitToView();
                    } else { // if b/w max and min zoom level

                        currentMatrix.getValues(matrixValues);
                        if (matrixValues[Matrix.MSCALE_X] <= maxScale) {
                            zoomedFlag = true;
                            savedMatrix.set(currentMatrix);
                            // scale relative to the current scale
                            scale = 2 / matrixValues[Matrix.MSCALE_X];
                            // scale now holds a factor, not a level. From zoom 0.5 the factor
                            // is 4, giving a zoom of 2.0. From 1 the factor is 2. The zoom centers
                            // on the tap point.
                            currentMatrix.postScale(scale, scale, lastTouchX, lastTouchY);
                            // apply the zoomed matrix
                            setImageMatrix(currentMatrix);
                        }

                    }
                    // stop executing any further code here
                    return true;

                }
                lastTapTime = System.currentTimeMillis();
                break;

            // case when a pointer lifted off the screen
            case MotionEvent.ACTION_UP:
                touchMode = 1;
                break;
            // case when the pointer is dragged on the screen
            case MotionEvent.ACTION_MOVE:

                // set the current canvas properties for reference
                if (touchMode == 2) {
                    // Each move applies the whole offset since ACTION_DOWN to the matrix saved
                    // then, so rounding does not accumulate.
                    currentMatrix.set(savedMatrix);
                    currentMatrix.getValues(matrixValues);
                    // retrieve all the matrix canvas properties for scrolling
                    final float mscale = matrixValues[Matrix.MSCALE_X];
                    final float tx = matrixValues[Matrix.MTRANS_X];
                    final float ty = matrixValues[Matrix.MTRANS_Y];

                    float dx = event.getX() - this.lastTouchX;
                    float dy = event.getY() - this.lastTouchY;
                    // the scroll bounds based on scaling
                    final float scrollBoundX = mscale * bitmap.getWidth() - viewWidth;
                    final float scrollBoundY = mscale * bitmap.getHeight() - viewHeight;
                    // conditions for scrolling left
                    if (dx < 0) {
                        // if already at limits, then scroll to next image
                        if ((scrollBoundX <= 0 && tx >= 0) || dx + tx + scrollBoundX < 0) {
                            if ((dx * -1) > swipeThreshold) {
                                boolean status = activity.showNextImage();
                                if (status) {
                                    resetMatrix();
                                    return true;
                                }
                            }
                            dx = -1 * (scrollBoundX + tx);
                        }
                    }
                    // condition for scrolling right
                    else {
                        // Mirror of the left case: at the left edge a right drag can go to the
                        // previous image, otherwise it is clamped.
                        if ((scrollBoundX <= 0 && tx <= 0) || dx + tx > 0) {

                            if (dx > swipeThreshold)
                                if (activity.showPreviousImage()) {
                                    resetMatrix();
                                    return true;
                                }

                            dx = -1 * tx;
                        }
                    }

                    // An image narrower than the view does not move horizontally.
                    if ((bitmap.getWidth() * mscale) < viewWidth)
                        dx = 0;
                    // condition for vertical scrolling
                    if (dy <= 0) {
                        if (scrollBoundY < 0)
                            dy = 0;
                        else if (scrollBoundY + dy + ty < 0)
                            dy = -1 * (scrollBoundY + ty);
                    } else {
                        if (scrollBoundY < 0)
                            dy = 0;
                        else if (dy + ty >= 0)
                            dy = -1 * ty;
                    }
                    currentMatrix.postTranslate(dx, dy);
                }

                else if (touchMode == 3) {
                    float newSpread = spacing(event);
                    // Spreads of 20 px or less are ignored. startSpread is always above 20 here,
                    // because mode 3 is only entered that way.
                    if (newSpread > 20f) {

                        savedMatrix.getValues(matrixValues);

                        // Ratio of the current finger spread to the spread at ACTION_POINTER_DOWN,
                        // applied to the matrix saved then. Example: 300 / 150 = 2.
                        scale = newSpread / startSpread;
                        Log.d("imageshow", "zoom " + newSpread + " " + startSpread + " " + scale);
                        tempMatrix.set(savedMatrix);

                        // if height < screen height or width < screen width fix it to a center
                        if (bitmap.getWidth() * matrixValues[Matrix.MSCALE_X] * scale < viewWidth && bitmap.getHeight() * matrixValues[Matrix.MSCALE_Y] * scale < viewHeight) {
                            tempMatrix.postTranslate(0, this.viewHeight - bitmap.getHeight() / 2);
                        }

                        tempMatrix.postScale(scale, scale, midX, midY);
                        // if the scale is upper bounded, only then actually zoom
                        tempMatrix.getValues(matrixValues);
                        // The zoom is accepted only while the smaller scale stays at or above the
                        // fit scale and one component is at most maxScale (2.0). Below the fit
                        // scale the image is refitted.
                        if (matrixValues[smallerScaleIndex] >= fitScale && (matrixValues[Matrix.MSCALE_X] <= maxScale || matrixValues[Matrix.MSCALE_Y] <= maxScale)) {
                            currentMatrix.set(tempMatrix);
                            // set the margins perfectly
                            final float botMargin = viewHeight - bitmap.getHeight() * matrixValues[Matrix.MSCALE_Y];
                            final float leftMargin = viewWidth - bitmap.getWidth() * matrixValues[Matrix.MSCALE_X];
                            // Centers any axis where the zoomed image is smaller than the view.
                            if (bitmap.getHeight() * matrixValues[Matrix.MSCALE_Y] < viewHeight) {
                                matrixValues[Matrix.MTRANS_Y] = botMargin / 2;
                            }
                            if (bitmap.getWidth() * matrixValues[Matrix.MSCALE_X] < viewWidth) {
                                matrixValues[Matrix.MTRANS_X] = leftMargin / 2;
                            }
                            currentMatrix.setValues(matrixValues);
                            currentMatrix.getValues(matrixValues);
                        } else if (matrixValues[smallerScaleIndex] <= fitScale) {
                            this.fitToView();
                            savedMatrix.set(currentMatrix);
                        }
                    }
                }
                break;

            // case when a second pointer touches the screen (zooming)
            case MotionEvent.ACTION_POINTER_DOWN:
                // check distance between two touch points on touching the screen
                // touching just slightly generates a value of 0
                startSpread = spacing(event);

                // A pinch starts only when the fingers are more than 20 px apart. Their midpoint
                // becomes the zoom center.
                if (startSpread > 20f) {
                    // if distance is enough, then cause a zooming op
                    savedMatrix.set(currentMatrix);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    touchMode = 3;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the pinch. The remaining finger does not drag until the
                // next ACTION_DOWN.
                touchMode = 1;
                break;

            default:
                break;

        }
        // set the value of current matrix
        setImageMatrix(currentMatrix);
        // Always consumes the event, so the view receives the rest of the gesture.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // The field is stored before fitToView runs, because fitToView reads its size. A null
        // bitmap throws there.
        this.bitmap = bitmap;
        super.setImageBitmap(this.bitmap);
        // once the bitmap is set fit image to view
        this.fitToView();
    }

}
