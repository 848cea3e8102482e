/*
 * Shows a full-screen splash image and an overlay over the host activity and decides when an ad is
 * due. Public entry points post their view work to the shared handler from ServiceRegistry, so it
 * runs later in posting order, not inside the caller. tryShowAd is the main gate: it checks ad
 * removal, the "pl_ad" plugin, the enabled and resumePending flags and the remote interval, then
 * either shows a config ad at once or goes through loadSplashAd, which shows the splash image and
 * queues message 1004. initImageView must run before the splash image can appear.
 */
package com.pl.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson2.JSONObject;

import com.pl.ad.data.PLAdParam;

import cc.FirebaseAdapter;

import fd.Logger;

import hc.DialogListener;

import hd.SdkDelegate;

import app.dialog.AlertDialogHelper;

import jc.DialogIds;
import jc.DialogLayout;

import app.constants.EncodedStrings;

import lc.ServiceRegistry;

public abstract class SplashAdBase extends PLActivityMessageHandler {

    /**
     * splash image symbol.
     */
    protected ImageView splashImage = null;
    /**
     * Inflated on the first showOverlayView call and reused afterwards; while it is still null,
     * hideOverlay does nothing.
     */
    View overlayView;
    
    /**
     * Fetched from ServiceRegistry on the first requestAd and set back to null by
     * AdReleaseCallback.onComplete, so the request after that fetches it again.
     */
    SdkDelegate sdkDelegate;

    /**
     * Applies the pending image resource once, then shows the splash image.
     */
    private void showSplashImage() {
        // imageApplied keeps the resource from being set on every show; setImageResId clears it so
        // a new resource is applied once, on the next show.
        if (!imageApplied) {
            imageApplied = true;
            splashImage.setImageResource(imageResId);
        }

        // Going through onVisibilityChanged lets the superclass hear of the change before the
        // image becomes visible.
        onVisibilityChanged(true);
    }

    /**
     * This method is used to open a URL on different application.
     */
    private void openUrl(String url) {
        // This code is used to open with other application.
        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);

        launchIntent(i);
    }

    /**
     * Compares the elapsed interval in milliseconds with a remote threshold given in seconds; a
     * remote value of 0 falls back to 1000 ms. For example, a remote 2.5 gives 2500 ms, so an
     * interval of 2000 returns false and 3000 returns true; the boundary itself counts as elapsed.
     */
    public boolean isIntervalElapsed(long interval){
        double v = FirebaseAdapter.getDouble(EncodedStrings.AD_INTERVAL_KEY);
        long l = 1000;
        if(v != 0) l = (long)(v*1000L);
        if(interval >= l) return true;
        return false;
    }

    // Function: Request display advertisement
    public void requestAdSafely(String url, String ad){
            // The request runs later on the shared handler; if no activity can take the intent,
            // the URL is opened through launchUrl instead, which posts once more.
            ServiceRegistry.getHandler().post(() -> {
                try {
                    requestAd(url, ad);
                } catch(ActivityNotFoundException e) {
                    Logger.error("pl_common", e);
                    this.launchUrl(url);
                }
            });
    }

    private void requestAd(String url, String ad){
        if(sdkDelegate == null) sdkDelegate = ServiceRegistry.getSdkDelegate();
        sdkDelegate.open(this.getActivity(), url, ad, new AdReleaseCallback(this));
    }

    //////////////////////////////////////////////////////////////////////
    // Base Class - Init Method
    //////////////////////////////////////////////////////////////////////

    
    // Function: Initialize the image view
    public void initImageView(){
        try {
            // The splash layout is added on top of the activity's content at full width and
            // height, centred horizontally.
            FrameLayout.LayoutParams param =
                new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            param.gravity = Gravity.CENTER_HORIZONTAL;

            View v = LayoutInflater.from(this.getActivity())
                .inflate(DialogLayout.splash, null);
            if(v != null){
                this.getActivity().addContentView(v, param);
                // The image is looked up on the whole activity after the layout is attached; if it
                // is not found, splashImage stays null and later show and hide calls return early.
                this.splashImage = this.getActivity().findViewById(DialogIds.splashImage);
                if(this.splashImage != null){
                    this.splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                // Set image id if I have specified one during initialization.
                if(imageResId != 0){
                    if(splashImage != null){
                        imageApplied = true;
                        splashImage.setImageResource(imageResId);
                    }
                }
            }
        } catch(Exception e){
            Logger.error("pl_common", e);
        }
        // Runs even after a caught exception, so a found image starts hidden and appears only
        // through showImage.
        if(splashImage != null){
            splashImage.setVisibility(View.GONE);
        }
    }
    
    // Function: Set button visibility
    public void updateButtonVisibility(boolean visible){
        // Takes effect only while debug logging is on; otherwise the button is left as it is.
        if(Logger.isDebug()){
            ServiceRegistry.getHandler().post(() -> setButtonVisible(visible));
        }
    }
    
    private void setButtonVisible(boolean v) {
        Button button = this.getActivity().findViewById(DialogIds.actionButton);
        if(button != null){
            if(v){
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
    //////////////////////////////////////////////////////////////////////
    // Base Class - Accessor
    //////////////////////////////////////////////////////////////////////

    // Function: set the autodisplay flag
    public void setAdEnabled(boolean set){
        this.enabled  = set;
    }

    // Function: setImageResId
    public void setImageResId(int resId){
        // Clearing imageApplied before storing the id makes the next showSplashImage apply the new
        // resource.
        this.imageApplied = false;
        this.imageResId = resId;
    }

    // Function: show overlay
    public void showOverlay(){
        // With no activity nothing is posted, since the posted work needs the activity to inflate
        // and attach views.
        if(this.getActivity() == null){
            return;
        } else {
            ServiceRegistry.getHandler().post(() -> showOverlayView());
        }
    }
    
 // Function: hide overlay
    public void dismissOverlay(){
        if(this.getActivity() == null){
            return;
        } else {
            ServiceRegistry.getHandler().post(() -> hideOverlay());
        }
    }
    
    private void hideOverlay() {
        if(overlayView != null){
        	overlayView.setVisibility(View.GONE);
        }
    }

    private void showOverlayView() {
        // The first call inflates and attaches the overlay, which is then visible as inflated;
        // later calls only make the existing view visible again rather than adding another copy.
        if(overlayView == null){
        	FrameLayout.LayoutParams param =
        			new FrameLayout.LayoutParams(
        					ViewGroup.LayoutParams.MATCH_PARENT,
        					ViewGroup.LayoutParams.MATCH_PARENT);
        	param.gravity = Gravity.CENTER_HORIZONTAL;

        	View v = LayoutInflater.from(this.getActivity())
        			.inflate(DialogLayout.overlay, null);
        	if(v != null){
        		this.getActivity().addContentView(v, param);
        		this.overlayView = v;
        	}
        } else {
            overlayView.setVisibility(View.VISIBLE);
        }
    }
    // Function: show splash image
    public void showImage(){
        // Returns without posting when initImageView found no image or there is no activity.
        if(splashImage == null){
            return;
        }
        if(this.getActivity() == null){
            return;
        } else {
            ServiceRegistry.getHandler().post(() -> showSplashImage());
        }
    }

    // Function: load splash ad
    public void loadSplashAd(int Count, long interval){
    	// Both the enabled flag and splashConfigured must be set before any splash is requested.
    	if(enabled == false) return;
    	
    	if(splashConfigured == false) return;
    	
    	// Check the interval.
    	if(!isIntervalElapsed(interval)){
            return;
        }
    	
    	String ad = ServiceRegistry.getConfig().getString("abf64ebc102a01b89b93ddf0ac4e2adb");    
    	// Starts from the default placement with type 7. A star-favor user keeps that placement
    	// and gets type 15 only while the "pl_star_favor_splash" plugin is registered; any other
    	// user switches to the second placement with type 14 when the remote boolean is false, and
    	// tryShowAd calls this method only after reading that same boolean as false.
    	int type = 7;
    	
    	boolean bFavor = ServiceRegistry.getUserState().isStarFavor();
    	if(bFavor){
    		if(ServiceRegistry.getPlugins().get("pl_star_favor_splash") != null){
    			type = 15;
    		}
    	} else {
    		if(!ServiceRegistry.getConfig().getBoolean("3412485edeca1e560516106364f9e2d7")){
    			ad = ServiceRegistry.getConfig().getString("9a01d540eae901cb1cfc9f35af7cd78b");
    			type = 14;
    		}
    	}
    	    	
        // The image show is posted first and message 1004 with the ad parameter follows 800 ms
        // later, so the image is up before that message is handled.
        showImage();
            
        PLAdParam param = PLAdParam.Create();
        param.mCpPlaceId = ad;
        param.mType = type;
        param.mValue = 0;
        ServiceRegistry.getHandler().sendMessageDelayed(1004, param, 800);
    }


    // Function: Launch URL
    public void launchUrl(String url){            
        // Set before posting so tryShowAd skips ads while another app handles the URL; it is
        // cleared here only when no activity can open the intent.
        resumePending = true;
        ServiceRegistry.getHandler().post(() -> {
            try {
                openUrl(url);
            } catch(ActivityNotFoundException e) {
                resumePending = false;
                Logger.error("pl_common", e);
            }
        });
    }

    @Override
    public void scheduleRetry(long delay) {
        super.scheduleRetry(delay);
        // After the superclass schedules its retry, message 1003 is queued with the same delay,
        // but only while the splash image is visible.
        if(splashImage != null && splashImage.getVisibility() == View.VISIBLE){
        	ServiceRegistry.getHandler().sendEmptyMessageDelayed(1003, delay);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The superclass is told first; the image then follows the flag, with hidden mapped to
        // GONE so it takes no layout space.
        super.onVisibilityChanged(visible);
        if(splashImage != null){
            if(visible) {
                Logger.debug("pl_common", "Show ImageView");
                splashImage.setVisibility(View.VISIBLE);
            } else {
                Logger.debug("pl_common", "Close ImageView");
                splashImage.setVisibility(View.GONE);
            }
        }
    }

    // Function: hide image
    public void hideImage(){
        if(this.splashImage == null){
            return;
        }
        if(this.getActivity() == null){
            return;
        } else {
            // Hiding goes through onVisibilityChanged(false) so the superclass is told as well.
            ServiceRegistry.getHandler().post(this::hideImageView);
        }
    }
    
    private void hideImageView() {
        onVisibilityChanged(false);
    }
    
    public void showPromo(){
        ServiceRegistry.getHandler().post(this::showPromoDialog);
    }
    
    private void showPromoDialog() {
    	final String url;
        try {
            // Title, text, URL and button settings all come from one remote JSON string; if it is
            // missing or malformed, the exception is caught and logged and no dialog is shown.
            String promoJson = FirebaseAdapter.getString(EncodedStrings.PROMO_CONFIG_KEY);
            JSONObject json = JSONObject.parseObject(promoJson);
            final String title = json.getString("title");
            final String content = json.getString("content");
            url = json.getString("url");

            // The positive button does not dismiss the dialog while the negative one does;
            // onComplete opens the URL through the navigator only when it is not empty.
            AlertDialogHelper.show(new AlertDialogHelper.DialogParams().
            		setTitle(title).
            		setMessage(content).
            		setContext(this.getActivity()).
            		setPositiveText(json.getString(EncodedStrings.PROMO_POSITIVE_TEXT_KEY)).
            		setNegativeText(json.getString(EncodedStrings.PROMO_NEGATIVE_TEXT_KEY)).
            		setSingleButton(json.getBoolean(EncodedStrings.PROMO_SINGLE_BUTTON_KEY)).
            		setDismissOnPositive(false).
            		setDismissOnNegative(true).
            		setListener(new DialogListener() {
            			@Override
            			public void onCancel() {

            			}

            			@Override
            			public void onComplete() {
            				if(!TextUtils.isEmpty(url)) {
            					ServiceRegistry.getNavigator().launchUrl(url);
            				}
            			}
            		}));
        } catch (Exception e){
            Logger.error("pl_common", e);
        }
    }

    public void tryShowAd(long interval){
    	// Users with ads removed leave here before the lifecycle callback is notified.
    	if(ServiceRegistry.getUserState().isAdRemoved()) {
    		Logger.debug("pl_common", "Check the ad removal status.");
    		return;
    	}
        
        // Check the ad plugin.
        if(ServiceRegistry.getPlugins().get("pl_ad") != null){
            // Check the ad flag.
            if(this.enabled && !this.resumePending){
                // When this remote boolean is true, a type 7 config ad is requested at once;
                // otherwise loadSplashAd runs, with its own enabled, configuration and interval
                // checks.
                if(ServiceRegistry.getConfig().getBoolean("3412485edeca1e560516106364f9e2d7")){
                    // Check the interval.
                    if(isIntervalElapsed(interval)){
                        PLAdParam param = PLAdParam.Create();
                        param.mCpPlaceId = ServiceRegistry.getConfig().getString("abf64ebc102a01b89b93ddf0ac4e2adb");
                        param.mType = 7;
                        param.mValue = 0;
                        // If the ad manager reports it could not show the ad, a retry is scheduled
                        // in 500 ms; the parameter is recycled either way.
                        if(!ServiceRegistry.getAdManager().showConfigAd(param)){
                            scheduleRetry(500);
                        }
                        param.Recycle();
                    }
                } else {
                    // Load splash ads.
                    this.loadSplashAd(2, interval);
                }
            }
            
            // Notify the callback.
            if(this.lifecycleCallback != null){
                // Reached whenever the ad plugin is registered, even when the flags or the
                // interval kept any ad from showing; the argument passed is always null.
                this.lifecycleCallback.onResult(null);
            }
        }
    }
}
