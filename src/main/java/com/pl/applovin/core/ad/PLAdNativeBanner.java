/*
 * Displays an AppLovin MAX native ad in a fixed-height banner strip of the activity. For mType 8
 * the ad goes into a separate content view inside a container; for other types one view serves as
 * both. Loads use the loader without a template, and each successful load destroys the previous ad
 * before taking the new view. mAdStatus holds the caller's request and nativeStatus the load
 * cycle, so a load that completes while a show is pending or active is displayed at once.
 * Impression events are sent from the revenue callback, and every display ends with
 * tryLoadAd(30000).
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
import com.pl.ad.PLAdsStatus;
import com.pl.model.PLParamAd;

import ed.DimenUtils;
import ed.AppInfo;
import ed.StringUtils;

import ads.max.AdDimenIds;
import ads.max.MaxAdapter;

import fd.Logger;

import gc.AdControllerBase;

import app.constants.CallResult;

import lc.ServiceRegistry;

import jc.DialogIds;

public class PLAdNativeBanner extends AdControllerBase {
    /**
     * For mType 8 these are different views; otherwise both fields point to the same view, so
     * emptying the content and hiding the container act on one view.
     */
    ViewGroup bannerContainer; //原生banner广告需要
    ViewGroup bannerContent;      //原生banner广告需要

    private MaxNativeAdView loadedAdView;   //加载的原生view
    private MaxAd loadedAd;
    /**
     * Ad_None while loading, Ad_Failed after a load error, Ad_Show once displayed; loadAd reads it
     * to decide whether a reload is needed.
     */
    private PLAdsStatus nativeStatus = PLAdsStatus.Ad_Show;

    private MaxNativeAdLoader nativeAdLoader;  //原生加载器

    // 广告位初始化
    public PLAdNativeBanner(Activity currentActivity, PLParamAd paramAd, int type) {
        super(currentActivity, paramAd, type);
    }

    private void hideBanner() {
        try {
            if (bannerContainer != null && bannerContent != null) {
                bannerContent.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.exception("pl_max", e);
        }
    }

    private void showBanner() {
        try {
            if (bannerContainer != null && loadedAdView != null && bannerContent != null) {
                // Old children are removed before adding, since the loaded view may still be
                // attached from the previous show.
                bannerContent.removeAllViews();
                bannerContent.addView(loadedAdView);
                bannerContainer.setVisibility(View.VISIBLE);
                tryLoadAd(30000);
            }
        } catch (Exception e) {
            Logger.exception("pl_max", e);
        }
    }

    @Override
    public void closeAd() {
        // onAdClose and hiding happen only when the banner is shown, but the status always becomes
        // Ad_Close, so a later load is kept rather than displayed.
        if (mAdStatus == PLAdsStatus.Ad_Show) {
            onAdClose();
            if (bannerContainer != null && bannerContent != null) {
                ServiceRegistry.getModules().runOnUiThread(this::hideBanner);
            }
        }
        mAdStatus = PLAdsStatus.Ad_Close;
    }

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        Logger.info("pl_max", Logger.typeName(mType), " initAd");
        nativeAdLoader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd mx_ad) {
                Logger.info("pl_max", Logger.typeName(mType), " onNativeAdLoaded Loaded successfully.: ", mx_ad.getAdUnitId());
                onAdSdkLoaded(mx_ad.getNetworkName());
                //销毁旧
                PLAdNativeBanner.this.onDestroy();
                // onDestroy also hides the container, so a shown banner disappears until the
                // showAd call below posts it again.
                loadedAd = mx_ad;
                loadedAdView = maxNativeAdView;
                // A null view is still stored; showAd then sets the status, but showBanner is not
                // posted because loadedAdView is null.
                if (maxNativeAdView == null) {
                    Logger.error("pl_max", Logger.typeName(mType) + " The background configuration error of native banner scenes should choose small");
                }
                // A pending request (Ad_Ready) is shown now; an active one (Ad_Show) gets onAdShow
                // again and is redisplayed; Ad_Close keeps the ad for later.
                if (mAdStatus == PLAdsStatus.Ad_Ready) {
                    PLAdNativeBanner.this.showAd();
                } else if (mAdStatus == PLAdsStatus.Ad_Show) {
                    onAdShow();
                    PLAdNativeBanner.this.showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError maxError) {
                Logger.warn("pl_max", Logger.typeName(mType), " onNativeAdLoadFailed: code ", maxError.getCode(), ",Message:", maxError.getMessage());
                // Ad_Failed makes the next loadAd reload even when an old view is present.
                nativeStatus = PLAdsStatus.Ad_Failed;
                onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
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
                // Impression events for this ad are sent only here, together with revenue, since
                // the native listener above has no display callback.
                MaxAdapter.notifyEvent(CallResult.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
            }
        });

        //原生banner相关
        if (mType == 8) {
            bannerContainer = mActivity.findViewById(DialogIds.bannerContainer);
            bannerContent = mActivity.findViewById(DialogIds.bannerContent);
        } else {
            bannerContent = bannerContainer = mActivity.findViewById(DialogIds.nativeBannerContainer);
        }
        // The container gets bannerHeight + 2 dp and the content bannerHeight dp; e.g.
        // bannerHeight 50 gives 52 and 50 before dpToPx. When both fields are the same view, the
        // second assignment wins and leaves 50.
        if (bannerContainer != null && bannerContent != null) {
            ((ViewGroup.MarginLayoutParams) bannerContainer.getLayoutParams()).height = DimenUtils.dpToPx(mActivity, AppInfo.getInt(AdDimenIds.bannerHeight) + 2);
            ((ViewGroup.MarginLayoutParams) bannerContent.getLayoutParams()).height = DimenUtils.dpToPx(mActivity, AppInfo.getInt(AdDimenIds.bannerHeight));
        }
        if (bannerContainer != null) {
            // The banner starts hidden and is made visible only in showBanner.
            bannerContainer.setVisibility(View.GONE);
        }

        loadAd();
    }

    @Override
    public boolean isReady(int type, String id) {
        // Readiness is only mIsLoaded; the type and id arguments are ignored.
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        if (nativeStatus != PLAdsStatus.Ad_Failed) {
            // A view that is loaded but not yet shown is not reloaded; after a display or a
            // failure a new load proceeds.
            if (loadedAdView != null && (nativeStatus != PLAdsStatus.Ad_Show)) {
                Logger.info("pl_max", Logger.typeName(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            Logger.info("pl_max", Logger.typeName(mType), " loadAd:" , nativeStatus);
        }
        // Loads need the container found in initAd.
        if (mActivity == null || bannerContainer == null) {
            return;
        }
        nativeStatus = PLAdsStatus.Ad_None;
        Logger.info("pl_max", Logger.typeName(mType), " loadAd:");
        onLoad();
        // No onDestroy runs here; the old ad is destroyed in the load callback instead, so a shown
        // banner stays visible while the next one loads.
        onLoadBefore();
        // No template is passed, so the SDK supplies the view in the load callback, which checks
        // it for null.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onDestroy() {
        // Only the loaded ad and its view are released; the loader stays so loadAd can run again.
        if (loadedAd != null) {
            nativeAdLoader.destroy(loadedAd);
            loadedAd = null;
        }

        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }
        loadedAdView = null;
    }

    @Override
    public void showAd(String placeId) {
        if (mAdStatus == PLAdsStatus.Ad_Show) return;
        if (!placeId.isEmpty()) {
            mPlaceId = placeId;
        }
        if (StringUtils.isEmpty(mPlaceId)) mPlaceId = "null";
        // If nothing is loaded yet, the load callback shows the ad when it sees Ad_Ready, and this
        // controller is also passed to MaxAdapter.changeScene.
        mAdStatus = PLAdsStatus.Ad_Ready;
        onAdShow();
        if (mIsLoaded) {
            showAd();
        } else {
            MaxAdapter.getInstance().changeScene(this);
        }
    }

    @Override
    protected void showAd() {
        // Both statuses become Ad_Show even when the banner cannot be attached because a view or
        // the activity is missing.
        nativeStatus = mAdStatus = PLAdsStatus.Ad_Show;
        onAdShowReady();
        if (mActivity != null && bannerContainer != null && loadedAdView != null) {
            ServiceRegistry.getModules().runOnUiThread(this::showBanner);
        }
    }
}
