/*
 * Wraps an AppLovin MAX rewarded ad for one ad slot. initAd gets the MaxRewardedAd for the unit
 * id, attaches a listener that passes each SDK callback to the AdControllerBase hooks and to
 * MaxAdapter events, and starts the first load. showAd checks readiness and posts the actual show
 * to the UI runner. A close, a load failure or a display failure asks for another load through
 * tryLoadAd. The rewarded flag carries state from the reward callback to the close callback, and
 * onDestroy detaches the listeners before it releases the ad.
 */
package com.pl.applovin.core.ad;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.pl.model.PLParamAd;

import ed.StringUtils;

import ads.max.MaxAdapter;

import fd.Logger;

import gc.AdControllerBase;

import hc.AdLoadListener;

import app.constants.CallResult;

import lc.ServiceRegistry;

/**
 * Controller for a MAX rewarded ad: it forwards SDK callbacks to the base class and
 * MaxAdapter, and preloads the next ad after a close or a failure.
 */
public class PLAdReward extends AdControllerBase {

  private MaxRewardedAd rewardedAd;

  /**
   * Set by onUserRewarded and read by onAdHidden, so it must be reset after each close or the next
   * unrewarded view would be reported as a success.
   */
  private boolean rewarded = false;

  /**
   * Created on the first adapter load and then reused; it overrides nothing of its own.
   */
  private AdLoadListener rewardCallback;

  /**
   * Only the first loadAd can go through MaxAdapter's adapter. After that, every load uses
   * rewardedAd.loadAd().
   */
  private boolean useLoader = true;

  public PLAdReward(Activity ctx, PLParamAd paramAd, int typeAds) {
    super(ctx, paramAd, typeAds);
    mIsLoading = false;
  }

  private void showLoadedAd() {
    rewardedAd.showAd();
  }

  @Override
  public void initAd() {

    // The flag is set before any work so a repeated call returns at once, and it is cleared again
    // when there is no activity so a later call can retry.
    if(mIsInit) {
      return;
    }
    mIsInit = true;

    if (mActivity == null) {
      mIsInit = false;
      return;
    }

    Logger.debug("pl_max", Logger.typeName(mType), " initAd");

    try {

      rewardedAd = MaxRewardedAd.getInstance(getAdUnitId(), mActivity);

      rewardedAd.setListener(new MaxRewardedAdListener() {

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
          rewarded = true;
          Logger.debug("pl_max", Logger.typeName(mType), " onUserRewarded: Distribute rewards.");
          onAdSdkRewarded(ad.getNetworkName());
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {

          Logger.info("pl_max", Logger.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());

          // The revenue of one impression is scaled to a per-thousand figure, e.g. 0.0025 becomes
          // 2.5.
          onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);


          MaxAdapter.notifyEvent(CallResult.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);

        }

        @Override
        public void onAdHidden(final MaxAd ad) {

          Logger.verbose("pl_max", Logger.typeName(mType), " onAdHidden: Closed ", ad.getAdUnitId(), " ");

          // If onUserRewarded fired during this view, the close is reported as CALL_SUCCESS,
          // otherwise as CALL_CLOSE; e.g. closing a video halfway leaves rewarded false.
          if (rewarded) {
            MaxAdapter.notifyEvent(CallResult.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
          } else {
            MaxAdapter.notifyEvent(CallResult.CALL_CLOSE, mType, mPlaceId, "", true, ad);
          }

          // The flag is reset only after the base class has seen it, and then the next ad is
          // requested at once.
          onAdSdkClose(ad.getNetworkName(), rewarded);
          rewarded = false;
          tryLoadAd(-1);
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
          Logger.info("pl_max", Logger.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
          MaxAdapter.notifyEvent(CallResult.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
          onAdSdkClick(ad.getNetworkName());
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {

          Logger.error("pl_max", Logger.typeName(mType), " onAdLoadFailed code :", error.getCode(),
                  ", msg : " , error.getMessage(), " adUnitId: ",adUnitId);

          onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());

          MaxAdapter.getInstance().logLoadFailure(error, mType);

          tryLoadAd(0);
        }

        @Override
        public void onAdLoaded(final MaxAd ad) {

          Logger.info("pl_max", Logger.typeName(mType), " onAdLoaded: successfully: ", ad.getAdUnitId());

          onAdSdkLoaded(ad.getNetworkName());
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

          Logger.error("pl_max", Logger.typeName(mType), " onAdDisplayFailed: code :", error.getCode(),
                  ", msg : ", error.getMessage(),
                  " adUnitId: ", ad.getAdUnitId());

          onSdkImpressionFailed(ad.getNetworkName(),
              String.valueOf(error.getCode()),
              error.getMessage());

          tryLoadAd(0);

          MaxAdapter.notifyEvent(CallResult.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);

        }
      });

      rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
          onAdSdkRevenue(ad.getNetworkName(),ad.getRevenue());

          MaxAdapter.notifyEvent(CallResult.CALL_Revenue, mType, mPlaceId, "", false, ad);
        }
      });

      // Starts the first load; because useLoader starts true, this goes through loadRewardVideo
      // whenever MaxAdapter has an adapter.
      loadAd();
    } catch(final Exception e) {
      Logger.exception("pl_max",e);
    }

  }

  @Override
  public boolean isReady(int sourceType, String placeId) {
    // Both parameters are ignored; readiness depends only on whether the MAX ad exists and reports
    // a loaded ad.
    if(rewardedAd != null) {
      return rewardedAd.isReady();
    }
    return false;
  }

  @Override
  public void loadAd() {

    // Cleared before the null check, so even a call made before initAd marks the slot as not
    // loaded.
    mIsLoaded = false;

    if(rewardedAd != null) {
      Logger.debug("pl_max",Logger.typeName(mType), " load: ");


      onLoad();

      if(MaxAdapter.getInstance().getAdapter() != null && useLoader ) {
        useLoader = false;
        // The adapter path takes the unit id from mParamAd2 rather than from getAdUnitId(), and it
        // skips onLoadBefore.
        String unitId = mParamAd2.Value;
        if (rewardCallback == null) {
          rewardCallback = new AdLoadListener() {};
        }

        MaxAdapter.getInstance().getAdapter().loadRewardVideo(unitId, rewardCallback);
      } else {
        onLoadBefore();

        rewardedAd.loadAd();
      }

    }
  }

  @Override
  public void onDestroy() {
    // The listeners are detached before destroy so no callback reaches this controller afterwards;
    // nulling the field makes isReady return false and loadAd do nothing.
    if(rewardedAd != null) {
      rewardedAd.setListener(null);
      rewardedAd.setRevenueListener(null);
      rewardedAd.destroy();
      rewardedAd = null;
    }
    super.onDestroy();
  }

  @Override
  public void showAd(String placeId) {

    try {

      mPlaceId = placeId;
      // An empty placement id is replaced by the literal "null", so every event below carries a
      // non-empty placement.
      if(StringUtils.isEmpty(placeId)) {
        mPlaceId = "null";
      }

      // Readiness is read once, so the show event and the branch below see the same value.
      final boolean isReady = isReady(1, mPlaceId);

      MaxAdapter.dispatchEvent(CallResult.CALL_AD_SHOW, mType, mPlaceId, "", false, null,
          isReady);

      onAdShow();

      if (isReady) {

        onAdShowReady();
        // The SDK show call is posted to the UI runner; the other branch reports CALL_FAILED
        // without trying to show.
        ServiceRegistry.getUiRunner().execute(this::showLoadedAd);

      } else {

        MaxAdapter.notifyEvent(CallResult.CALL_FAILED, mType, mPlaceId, "", true, null);

      }

    } catch (final Exception e) {

      // Any exception from the steps above is reported as CALL_ERROR and logged instead of
      // propagating.
      MaxAdapter.notifyEvent(CallResult.CALL_ERROR, mType, mPlaceId, "", true, null);

      Logger.exception("pl_max", e);
    }
  }


}
