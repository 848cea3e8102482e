/*
 * Wraps an AppLovin MAX app-open ad: initAd builds the ad, routes its callbacks to the base-class
 * hooks and to MaxAdapter events, and loads it. Each close, load failure and display failure
 * requests a new load through tryLoadAd(0). showAd shows the ad only when the ad is ready and the
 * AppLovin SDK is initialized, and it posts the show to the UI runner with the placement id.
 */
package com.pl.applovin.core.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.pl.model.PLParamAd;

import ads.max.MaxAdapter;

import fd.Logger;

import gc.AdControllerBase;

import app.constants.CallResult;

import lc.ServiceRegistry;

public class PLAdSplash extends AdControllerBase {


  private MaxAppOpenAd appOpenAd;

  private boolean adShown = false;

  public PLAdSplash(Activity ctx, PLParamAd paramAd, int typeAds) {
    super(ctx, paramAd, typeAds);
    mIsLoading = false;
  }

  private void showAdNow(String placeId) {
    appOpenAd.showAd(placeId);
  }

  @Override
  public void initAd() {

    // The flag is set first and rolled back when there is no activity, so a later call can retry.
    if(mIsInit) {
      return;
    }
    mIsInit = true;

    if (mActivity == null) {
      mIsInit = false;
      return;
    }

    Logger.debug("pl_max", Logger.typeName(mType), " initAd");

    // Setup here has no try block, so an exception from the SDK reaches the caller of initAd.
    appOpenAd = new MaxAppOpenAd(getAdUnitId(), mActivity);

    appOpenAd.setListener(new MaxAdListener() {
      @Override
      public void onAdLoaded(final MaxAd ad) {

        Logger.info("pl_max", Logger.typeName(mType), " onAdLoaded: ", ad.getAdUnitId());

        onAdSdkLoaded(ad.getNetworkName());

      }

      @Override
      public void onAdDisplayed(final MaxAd ad) {

        Logger.info("pl_max", Logger.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());

        // Impression revenue is passed as 0 here; the revenue value goes to onAdSdkRevenue through
        // the revenue listener below.
        onAdSdkImpression(ad.getNetworkName(), 0);

        MaxAdapter.notifyEvent(CallResult.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
      }


      @Override
      public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        Logger.warn("pl_max", Logger.typeName(mType), " onAdDisplayFailed:");

        onSdkImpressionFailed(ad.getNetworkName(),
            String.valueOf(error.getCode()),
            error.getMessage());

        tryLoadAd(0);
      }

      @Override
      public void onAdHidden(final MaxAd ad) {

        Logger.info("pl_max", Logger.typeName(mType), " onAdHidden: ", ad.getAdUnitId());

        // Uses the close hook without a reward argument, since this controller keeps no reward
        // state.
        onAdSdkClose(ad.getNetworkName());
        tryLoadAd(0);
      }

      @Override
      public void onAdClicked(final MaxAd ad) {
        Logger.info("pl_max", Logger.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
        onAdSdkClick(ad.getNetworkName());
      }

      @Override
      public void onAdLoadFailed(final String adUnitId, final MaxError error) {

        Logger.info("pl_max", Logger.typeName(mType), " onAdLoadFailed: ", error.getCode());


        onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());

        MaxAdapter.getInstance().logLoadFailure(error, mType);

        tryLoadAd(0);
      }

    });

    appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
      @Override
      public void onAdRevenuePaid(MaxAd ad) {
        onAdSdkRevenue(ad.getNetworkName(),ad.getRevenue());

        MaxAdapter.notifyEvent(CallResult.CALL_Revenue, mType, mPlaceId, "", false, ad);
      }
    });

    loadAd();
  }

  @Override
  public boolean isReady(int sourceType, String placeId) {
    // Also checks that the SDK is initialized, so a call made before AppLovin finishes
    // initializing reports not ready.
    if(appOpenAd != null  && AppLovinSdk.getInstance(mActivity).isInitialized()) {
      return appOpenAd.isReady();
    }
    return false;
  }

  @Override
  public void loadAd() {

    if(appOpenAd != null) {
      Logger.debug("pl_max",Logger.typeName(mType), " loadAd: ");

      // mIsLoaded is not cleared here and there is no adapter path, so every load goes straight to
      // the SDK.
      onLoad();

      onLoadBefore();

      appOpenAd.loadAd();
    }
  }

  @Override
  public void showAd(String placeId) {

    // Without an activity the call returns before mPlaceId is updated or any hook runs.
    if(mActivity == null) {
      return;
    }

    Logger.info("pl_max", Logger.typeName(mType), " showAd: ", placeId);
    mPlaceId = placeId;

    onAdShow();

    // When the ad is not ready nothing more happens: no failure event is sent, and only onAdShow
    // has run.
    if (isReady(1, placeId)) {
      onAdShowReady();
      ServiceRegistry.getUiRunner().execute(()->showAdNow(placeId));
    }

  }

  @Override
  public void onDestroy() {
    if (appOpenAd != null) {
      appOpenAd.setListener(null);
      appOpenAd.setRevenueListener(null);
      appOpenAd.destroy();
      appOpenAd = null;
    }
    super.onDestroy();
  }
}
