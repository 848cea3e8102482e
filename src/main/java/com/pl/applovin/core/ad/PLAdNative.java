/*
 * Shows an AppLovin MAX native ad inside the activity's native container view at a caller-given
 * position and size. initAd creates the loader and a template view bound to the ad layout ids,
 * finds the container and starts a load. mAdStatus holds what the caller asked for (Ready, Show,
 * Close) while nativeStatus follows the load cycle, and the load callback reads mAdStatus to
 * decide whether to display a new ad at once. Showing posts a UI-thread task that swaps the loaded
 * view into the container and then calls tryLoadAd(30000). Each new load first destroys the
 * previously loaded ad and hides the container.
 */
package com.pl.applovin.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.pl.ad.PLAdsStatus;
import com.pl.ad.data.PLAdParam;
import com.pl.model.PLParamAd;

import ed.DimenUtils;
import ed.StringUtils;

import ads.max.AdLayoutIds;
import ads.max.AdStringIds;
import ads.max.MaxAdapter;

import fd.Logger;

import gc.AdControllerBase;

import app.constants.CallResult;

import lc.ServiceRegistry;

import jc.DialogIds;

public class PLAdNative extends AdControllerBase {
    ViewGroup adContainer;
    private MaxNativeAdView loadedAdView;   //加载的原生view
    private MaxNativeAdView adViewTemplate;    //原生模板
    private MaxAd loadedAd;                    //加载的原生ad
    private MaxNativeAdLoader nativeAdLoader;  //原生加载器
    /**
     * Starts as Ad_Show; becomes Ad_None when a load starts, Ad_Failed on a load error and Ad_Show
     * again once the ad is displayed.
     */
    private PLAdsStatus nativeStatus = PLAdsStatus.Ad_Show;
    /**
     * Last applied position and pixel size, used to skip layout work when showAd(PLAdParam) gets
     * the same values; all start at 0, so a first request at (0, 0) leaves the container's
     * position as it is.
     */
    int lastPosX;
    int lastPosY;
    int lastWidth;
    int lastHeight;

    public PLAdNative(Activity currentActivity, PLParamAd paramAd, int type) {
        super(currentActivity, paramAd, type);
    }

    private void hideAdView() {
        try {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.exception("pl_max", e);
        }
    }

    private void refreshLayout() {
        adContainer.requestLayout();
    }

    private void showAdView() {
        try {
            if (adContainer != null && loadedAdView != null) {
                // Old children are removed first because a view can have only one parent, and the
                // loaded view is attached again on every show.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(loadedAdView);
                // Once the ad is on screen, tryLoadAd is called with 30000, whereas load-failure
                // handling passes 0.
                tryLoadAd(30000);
            }
        } catch (Exception e) {
            Logger.exception("pl_max", e);
        }
    }

    @Override
    public void closeAd() {
        // onAdClose and hiding happen only if the ad is currently shown, but the status always
        // becomes Ad_Close, so a load that finishes later is not displayed.
        if (mAdStatus == PLAdsStatus.Ad_Show) {
            onAdClose();
            if (adContainer != null) {
                ServiceRegistry.getModules().runOnUiThread(this::hideAdView);
            }
        }
        mAdStatus = PLAdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            // Resetting the flag lets initAd be retried once an activity exists.
            mIsInit = false;
            return;
        }
        Logger.info("pl_max", Logger.typeName(mType), " initAd");
        nativeAdLoader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd mx_ad) {
                Logger.info("pl_max", Logger.typeName(mType), " onNativeAdLoaded: Loaded successfully.: ", mx_ad.getAdUnitId());
                onAdSdkLoaded(mx_ad.getNetworkName());

                // Any earlier ad is destroyed before the new one replaces it; loadAd has normally
                // done this already through onDestroy.
                if (loadedAd != null) {
                    nativeAdLoader.destroy(loadedAd);
                    loadedAd = null;
                }
                loadedAd = mx_ad;
                loadedAdView = maxNativeAdView;
                // A pending request (Ad_Ready) is fulfilled now; if an ad is on screen (Ad_Show),
                // onAdShow is called again and the new view replaces the old one; in any other
                // status the ad is kept until the next showAd.
                if (mAdStatus == PLAdsStatus.Ad_Ready) {
                    showAd();
                } else if (mAdStatus == PLAdsStatus.Ad_Show) {
                    onAdShow();
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError maxError) {
                Logger.warn("pl_max", Logger.typeName(mType), " onNativeAdLoadFailed: code ", maxError.getCode(), ",Message:", maxError.getMessage());
                onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
                // Ad_Failed makes the next loadAd skip its already-loaded check and reload.
                nativeStatus = PLAdsStatus.Ad_Failed;
                MaxAdapter.getInstance().logLoadFailure(maxError, mType);
                tryLoadAd(0);
            }

            @Override
            public void onNativeAdClicked(final MaxAd maxAd) {
                Logger.info("pl_max", Logger.typeName(mType), " onNativeAdClicked: ", maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(final MaxAd maxAd) {
                Logger.info("pl_max", Logger.typeName(mType), " onNativeAdExpired: ", maxAd.getAdUnitId());
            }
        });
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                MaxAdapter.notifyEvent(CallResult.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });
        // If the container is absent from the activity's layout, loadAd returns without loading.
        adContainer = mActivity.findViewById(DialogIds.nativeContainer);
        // The binder maps each native asset to a view id in the ad layout; the template built from
        // it is passed to every loader.loadAd call.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(AdStringIds.nativeAdLayout)
                .setTitleTextViewId(AdLayoutIds.titleText)
                .setBodyTextViewId(AdLayoutIds.bodyText)
                .setAdvertiserTextViewId(AdLayoutIds.advertiserText)
                .setIconImageViewId(AdLayoutIds.iconImage)
                .setMediaContentViewGroupId(AdLayoutIds.mediaContent)
                .setOptionsContentViewGroupId(AdLayoutIds.optionsContent)
                .setStarRatingContentViewGroupId(AdLayoutIds.starRating)
                .setCallToActionButtonId(AdLayoutIds.callToAction)
                .build();

        adViewTemplate = new MaxNativeAdView(binder, mActivity);

        loadAd();
    }

    @Override
    public boolean isReady(int type, String id) {
        // Readiness is only the base class's mIsLoaded flag; the type and id arguments are
        // ignored.
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        // A load is skipped, clearing mIsLoading, when a view is loaded but not yet shown.
        // Example: a load succeeds and nativeStatus stays Ad_None, so a second loadAd returns
        // early; after showAd sets Ad_Show, the next loadAd reloads.
        if (nativeStatus != PLAdsStatus.Ad_Failed) {
            if (loadedAdView != null && (nativeStatus != PLAdsStatus.Ad_Show)) {
                Logger.info("pl_max", Logger.typeName(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            Logger.info("pl_max", Logger.typeName(mType), " loadAd:" + nativeStatus);
        }
        if (mActivity == null || adContainer == null) {
            return;
        }
        nativeStatus = PLAdsStatus.Ad_None;
        Logger.info("pl_max", Logger.typeName(mType), " loadAd:");
        onLoad();
        // onDestroy destroys the current ad and hides the container before the new load, so a
        // shown ad disappears until the load callback shows the new one.
        onDestroy();
        onLoadBefore();
        nativeAdLoader.loadAd(adViewTemplate);
    }

    @Override
    public void onDestroy() {
        // Only the loaded ad and its view are released; the loader and template stay so loadAd can
        // run again.
        if (loadedAd != null) {
            nativeAdLoader.destroy(loadedAd);
            loadedAd = null;
        }
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
        }
        loadedAdView = null;
    }

    @Override
    public void showAd(PLAdParam ad) {
        // Position is applied only when it differs from the last call.
        if (adContainer != null && (lastPosX != ad.mPosX || lastPosY != ad.mPosY)) {
            lastPosX = ad.mPosX;
            lastPosY = ad.mPosY;
            adContainer.setX(lastPosX);
            adContainer.setY(lastPosY);
        }
        // A width or height of 0 defaults to 260 or 240 before dpToPx converts it. The default
        // is written back into the caller's ad object.
        if (ad.mWidth == 0) {
            ad.mWidth = 260;
        }
        if (ad.mHeight == 0) {
            ad.mHeight = 240;
        }
        int newWidth = DimenUtils.dpToPx(mActivity, ad.mWidth);
        int newHeight = DimenUtils.dpToPx(mActivity, ad.mHeight);

        // The new pixel size is written into the existing layout params, and a relayout is posted
        // to the UI thread, only when it changed.
        if (adContainer != null && (lastWidth != newWidth || lastHeight != newHeight)) {
            lastWidth = newWidth;
            lastHeight = newHeight;
            adContainer.getLayoutParams().width = lastWidth;
            adContainer.getLayoutParams().height = lastHeight;
            ServiceRegistry.getModules().runOnUiThread(this::refreshLayout);
        }
        showAd(ad.mCpPlaceId);
    }

    @Override
    public void showAd(String placeId) {
        // A repeat request while shown does nothing, not even update the place id.
        if (mAdStatus == PLAdsStatus.Ad_Show) return;
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }
        if (StringUtils.isEmpty(mPlaceId)) mPlaceId = "null";
        // Ad_Ready marks a pending request; if nothing is loaded yet, the load callback calls
        // showAd() when it sees this status.
        mAdStatus = PLAdsStatus.Ad_Ready;
        onAdShow();
        if (mIsLoaded) {
            showAd();
        }
    }

    @Override
    protected void showAd() {
        // Both statuses become Ad_Show even when activity, container or loaded view is missing and
        // nothing is attached.
        nativeStatus = mAdStatus = PLAdsStatus.Ad_Show;
        onAdShowReady();
        if (mActivity != null && adContainer != null && loadedAdView != null) {
            ServiceRegistry.getModules().runOnUiThread(this::showAdView);
        }
    }
}
