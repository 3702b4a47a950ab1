package nl.obbetix.custom.deal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

import nl.obbetix.resources.StringIds;
import nl.obbetix.resources.ViewIds;
import nl.obbetix.base.BitmapLoader;
import nl.obbetix.base.controls.DealAlarm;

/**
 * DealBannerView is a view that displays a banner with information on deals,
 * which dynamically appear and dissapear.
 **/
public final class DealBannerView extends LinearLayout {
    private static View container;
    private static Context context;
    private static ImageView dealImage;
    private static Boolean dealActive;
    private static LinearLayout infoLayout;
    private static ImageButton shareButton;
    private static ImageButton closeButton;
    private static DealAlarm countdownTimer;
    private static DealInfo deal;
    private static String imageUrlPrefix;
    private static String imageUrlSuffix;    
    
    public static void refresh(DealInfo newDeal) {
        deal = newDeal;

        Date currentDate = new Date();

        // A deal is active only strictly between start and end, so equal timestamps count as
        // inactive.
        if (deal.getStartDate().compareTo(currentDate) < 0 && deal.getEndDate().compareTo(currentDate) > 0) {
            dealActive = true;

            // Set countdown timer to the ending date of the deal.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(deal.getEndDate());

            // Counts down to the end date, then DealHideListener hides the banner controls. An
            // earlier deal's countdown stops first.
            if (countdownTimer != null) {
                countdownTimer.getTimer().cancel();
            }
            countdownTimer = new DealAlarm(container, endCalendar);
            countdownTimer.setListener(new DealHideListener());

        } else { // if the deal isn't active or has ended, the banner shouldn't be shown
            dealActive = false;
            // No timer exists until a deal has been active at least once.
            if (countdownTimer != null) {
                countdownTimer.getTimer().cancel();
            }
        }

        // Fit the deal image to the view to get a banner.
        dealImage.setScaleType(ImageView.ScaleType.FIT_XY);

        updateVisibility(dealActive);
    }

    /**
     * Changes the visibility of the deal of the day banner.
     *
     * @param active Determines whether the deal of the day is currently active or not.
     */
    static void updateVisibility(Boolean active) {

        // puts the image in the dealImage view
        if (!active) {
            // Inactive shows prefix + suffix; active shows prefix + configured image path + deal
            // title.
            dealImage.setImageBitmap(BitmapLoader.loadBitmap(imageUrlPrefix.concat(imageUrlSuffix)));
        } else {
            dealImage.setImageBitmap(BitmapLoader.loadBitmap(imageUrlPrefix.concat(context.getResources().getString(StringIds.dealImagePath).concat(deal.getTitle()))));
        }
        
        // Only the info, share and close controls change; the image stays visible in both states.
        infoLayout.setVisibility(active ? View.VISIBLE : View.GONE);
        shareButton.setVisibility(active ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    protected DealBannerView() {
        super(null);
    }

    public DealBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The banner inflated from the deal_banner layout hands its views, and the deal image URLs
     * under the application's folder on the content server, to the fields refresh() uses.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        container = this;
        context = getContext();
        dealImage = (ImageView) findViewById(ViewIds.dealImage);
        infoLayout = (LinearLayout) findViewById(ViewIds.dealInfoLayout);
        shareButton = (ImageButton) findViewById(ViewIds.dealShareButton);
        closeButton = (ImageButton) findViewById(ViewIds.dealCloseButton);
        imageUrlPrefix = context.getString(StringIds.baseUrl) + context.getString(StringIds.applicationUrl)
                + context.getString(StringIds.applicationUrlName) + "/";
        imageUrlSuffix = context.getString(StringIds.dealImagePath) + "default.png";
    }
}
