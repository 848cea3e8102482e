/*
 * Wraps one AppLovin MAX interstitial for the controller framework in AdControllerBase. initAd
 * builds the MaxInterstitialAd, attaches a listener that turns each SDK callback into base-class
 * hooks and MaxAdapter events, and starts the first load. The first load may go through the
 * MaxAdapter adapter instead of the SDK object, and later loads call the SDK directly. A load
 * failure, a closed ad and a failed display each call tryLoadAd(0) again. onDestroy detaches the
 * listeners and drops the SDK object, after which loadAd returns at once and isReady reports
 * false.
 */
package com.pl.applovin.core.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.pl.ad.PLAdsStatus;
import com.pl.model.PLParamAd;

import ed.StringUtils;
import ed.TimeUtils;

import ads.max.MaxAdapter;

import gc.AdControllerBase;

import hc.AdLoadListener;

import app.constants.CallResult;

import fd.Logger;

import lc.ServiceRegistry;

/*
 * description_ : 全屏广告
 */
public class PLAdInterstitial extends AdControllerBase {
    /**
     * Null until initAd succeeds and again after onDestroy; loadAd and isReady check it before
     * use.
     */
    MaxInterstitialAd interstitialAd;
    private AdLoadListener loadListener;
    /**
     * Cleared only when a load is routed through the MaxAdapter adapter; if no adapter exists on
     * the first call it stays true, so a later load can still take that route once.
     */
    private boolean firstLoad = true;

    // 广告位初始化
    public PLAdInterstitial(Activity currentActivity, PLParamAd paramAd, int type) {
        super(currentActivity, paramAd, type);
    }

    // 展示全屏广告
    private void showInterstitial() {
        interstitialAd.showAd();
    }

    @Override
    public void initAd() {
        // A null activity resets mIsInit so a later initAd call can retry instead of staying
        // marked as initialized with no ad object.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        Logger.info("pl_max", Logger.typeName(mType), " initAd");
        interstitialAd = new MaxInterstitialAd(getAdUnitId(), mActivity);
        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Logger.info("pl_max", Logger.typeName(mType), " onAdLoaded: Loaded successfully ",
                        maxAd.getAdUnitId());
                onAdSdkLoaded(maxAd.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Logger.warn("pl_max", Logger.typeName(mType), " onAdLoadFailed: code :",
                        error.getCode(), ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                MaxAdapter.getInstance().logLoadFailure(error, mType);
                // After the failure is reported and logged, tryLoadAd is called with 0; the hide
                // and display-failure handlers do the same.
                tryLoadAd(0);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Logger.info("pl_max", Logger.typeName(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
                // Revenue is scaled by 1000 before it is passed on, e.g. a revenue of 0.0025 is
                // reported as 2.5.
                onAdSdkImpression(maxAd.getNetworkName(), maxAd.getRevenue() * 1000);
                MaxAdapter.notifyEvent(CallResult.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, maxAd);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                Logger.info("pl_max", Logger.typeName(mType), " onAdHidden: Closed  ", maxAd.getAdUnitId());
                // CALL_SUCCESS is sent when the ad is hidden, not when it is displayed, and a new
                // load follows so the next show can find a ready ad.
                MaxAdapter.notifyEvent(CallResult.CALL_SUCCESS, mType, mPlaceId, "", true, maxAd);
                onAdSdkClose(maxAd.getNetworkName());
                tryLoadAd(0);
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                Logger.info("pl_max", Logger.typeName(mType), " onAdClicked: ", maxAd.getAdUnitId());
                onAdSdkClick(maxAd.getNetworkName());
                MaxAdapter.notifyEvent(CallResult.CALL_AD_CLICK, mType, mPlaceId, "", false, maxAd);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                Logger.warn("pl_max", Logger.typeName(mType), " onAdDisplayFailed: code :",
                        error.getCode(), ", msg : ", error.getMessage(), "adUnitId: ", maxAd.getAdUnitId());
                onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                tryLoadAd(0);
                MaxAdapter.notifyEvent(CallResult.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, maxAd);
            }
        };
        interstitialAd.setListener(maxAdListener);
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                MaxAdapter.notifyEvent(CallResult.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });
        // The first load starts only after both listeners are attached, so its callbacks have
        // somewhere to go.
        loadAd();
    }

    @Override
    public boolean isReady(int type, String id) {
        // Each check can veto: an ad on screen, checkNewUser returning true or checkCd returning
        // false gives false before the SDK's own ready state is asked; the type and id arguments
        // are not used.
        if (isShowing()) {
            return false;
        }
        if (checkNewUser()) return false;
        if (!checkCd()) return false;
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadAd() {
        if (interstitialAd == null) {
            return;
        }
        Logger.info("pl_max", Logger.typeName(mType), " load: ");
        // onLoad runs on both paths below, while onLoadBefore runs only on the direct SDK path.
        onLoad();
        if (MaxAdapter.getInstance().getAdapter() != null && firstLoad) {
            firstLoad = false;
            // The adapter path loads by mParamAd2.Value rather than getAdUnitId() and returns
            // without calling interstitialAd.loadAd on this call.
            String adUnitId = mParamAd2.Value;
            if (null == loadListener) {
                // An empty listener implementation, created only when none exists yet.
                loadListener = new AdLoadListener() {
                };
            }
            MaxAdapter.getInstance().getAdapter().loadInterstitial(adUnitId, loadListener);
            return;
        }
        onLoadBefore();
        interstitialAd.loadAd();
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            // Listeners are detached before destroy, and nulling the field makes later loadAd and
            // isReady calls stop at their null checks.
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }

    @Override
    public void showAd(String placeId) {
        try {
            if (isShowing()) {
                // A show request while one is on screen only reports CALL_AD_SHOWED and leaves
                // state unchanged.
                MaxAdapter.notifyEvent(CallResult.CALL_AD_SHOWED, mType, mPlaceId, "", false, null);
                return;
            }
            // An empty placeId keeps the previous mPlaceId, and if StringUtils.isEmpty reports
            // that empty too, the literal "null" is stored; a null placeId throws here and ends in
            // the catch below, so nothing is shown.
            if (!placeId.isEmpty()) {
                mPlaceId = placeId;
            }
            if (StringUtils.isEmpty(mPlaceId)) mPlaceId = "null";
            onAdShow();
            // Readiness is read once and used both for the dispatched show event and for the
            // branch below.
            boolean adReady = isReady();
            MaxAdapter.dispatchEvent(CallResult.CALL_AD_SHOW, mType, mPlaceId, "", false, null, adReady);
            if (mActivity != null && adReady) {
                onAdShowReady();
                // Status and show time are set on the calling thread before the actual show is
                // posted to the UI thread.
                mAdStatus = PLAdsStatus.Ad_Show;
                mShowTime = TimeUtils.currentTimeMillis();
                ServiceRegistry.getModules().runOnUiThread(this::showInterstitial);
            } else {
                // A missing activity or an ad that is not ready ends in CALL_FAILED without
                // changing mAdStatus.
                MaxAdapter.notifyEvent(CallResult.CALL_FAILED, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            Logger.exception("pl_max", e);
        }
    }
}
