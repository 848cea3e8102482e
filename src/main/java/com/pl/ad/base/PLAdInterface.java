/*
 * Base of one ad unit. Public fields track its load and show status, and the scene manager reads
 * and writes them. A subclass fills the empty init, load, show and lifecycle hooks. isReady
 * answers from mIsLoaded alone. CheckStatus retries a load when init is done but nothing is
 * loaded. OnAdShowFailed resets the status and tells the base registered as "pl_ad".
 */
package com.pl.ad.base;

import android.app.Activity;

import com.pl.ad.PLAdsStatus;
import com.pl.ad.data.PLAdParam;
import com.pl.model.PLParamAd;

import lc.ServiceRegistry;

/**
 * One ad object of a scene. PLAdBase creates it by reflection with the (Activity, PLParamAd, int)
 * constructor and drives it through the init, load and show messages.
 */
public abstract class PLAdInterface {
    public PLAdsStatus mAdStatus = PLAdsStatus.Ad_None;
    public int mType;
    public boolean mIsLoaded;
    public boolean mIsInit;
    public int mIdx;
    public String mMapKey;
    public String mPlaceId;
    /**
     * 1 inits after the Delay of mParamAd, 2 inits on the first show (banners only), 0 never.
     */
    public int AutoInit;
    public PLParamAd mParamAd;
    /**
     * Paired by position from the scene's default list; null when there is none.
     */
    public PLParamAd mParamAd2;
    protected Activity mActivity;

    public PLAdInterface(Activity activity, PLParamAd paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
    }

    public void SetIdx(int idx) {
        mIdx = idx;
    }

    public void SetMapKey(String mapKey) {
        mMapKey = mapKey;
    }

    public void initAd() {
    }

    public void loadAd() {
    }

    public void showAd(String placeId) {
    }

    /**
     * Only mCpPlaceId is used, and a null p throws.
     */
    public void showAd(PLAdParam p) {
        showAd(p.mCpPlaceId);
    }

    protected void showAd() {
    }

    public boolean isReady() {
        // Passes the ad's own index and place id; the base version of the two-argument isReady
        // ignores both.
        return isReady(mIdx, mPlaceId);
    }

    public boolean isReady(int idx, String placeId) {
        return mIsLoaded;
    }

    /**
     * Empty by default: a full-screen ad that is still showing keeps its status.
     */
    public void closeAd() {
    }

    public void OnAdShowFailed() {
        mAdStatus = PLAdsStatus.Ad_None;
        // The base is looked up on every failure. When nothing is registered under "pl_ad", only
        // the local status is reset.
        PLAdBase base = ServiceRegistry.getPluginManager().getAdBase("pl_ad");
        if (base != null) {
            base.OnFailed(mType, mPlaceId);
        }
    }

    public void setAdStatus(PLAdsStatus status) {
        mAdStatus = status;
    }

    /**
     * Loads again when the ad was initialised but holds nothing.
     */
    public void CheckStatus() {
        // Example: mIsInit true and mIsLoaded false triggers loadAd. Until mIsInit is set this
        // does nothing, so an ad that was never initialised is not loaded here.
        if (mIsInit && !mIsLoaded) {
            loadAd();
        }
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
