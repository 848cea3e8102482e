/*
 * Drives one AppLovin MAX banner through load, show, hide and destroy. initAd builds the MaxAdView
 * once and wires its callbacks into the AdControllerBase hooks and MaxAdapter events. It then
 * sizes the view to the adaptive banner height inside a container chosen by mType and orientation,
 * leaves it hidden with refresh paused, and starts a load. mAdStatus ties the paths together:
 * showAd(String) sets Ad_Ready so a later load shows the banner, showAd() sets Ad_Show for the
 * lifecycle methods, and closeAd sets Ad_Close. View changes are posted to the main thread.
 */
package com.pl.applovin.core.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.pl.ad.PLAdsStatus;
import com.pl.model.PLParamAd;

import app.constants.CallResult;

import gc.AdControllerBase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import hc.AdLoadListener;

import fd.Logger;

import ads.max.MaxAdapter;

import lc.ServiceRegistry;

import jc.DialogIds;

import ed.StringUtils;

//MAX
public class PLAdBanner extends AdControllerBase {

	MaxAdView maxAdView;
	ViewGroup adContainer;
	ViewGroup bannerParent;
	private AdLoadListener loadListener;

	public PLAdBanner(Activity activity, PLParamAd paramAd, int type) {
		super(activity, paramAd, type);
	}

	@Override
	public void initAd() {
		// mIsInit is set before any work and reset when there is no activity, so a later call can
		// retry; otherwise setup happens once.
		if (mIsInit){
			return;
		}
		mIsInit = true;
		if (mActivity == null) {
			mIsInit = false;
			return;
		}
		Logger.info("pl_max", Logger.typeName(mType), " initAd");
		maxAdView = new MaxAdView(getAdUnitId(), mActivity.getApplicationContext());
		maxAdView.setListener(new MaxAdViewAdListener() {
			@Override
			public void onAdLoaded(final MaxAd ad) {
				Logger.debug("pl_max", Logger.typeName(mType), " onAdLoaded: Loaded successfully", ad.getAdUnitId());
				onAdSdkLoaded(ad.getNetworkName());

				// A load after a show request displays the banner at once. If no show is pending
				// or active, refresh is paused so the hidden banner stops reloading. While
				// Ad_Show, nothing changes.
				if(mAdStatus == PLAdsStatus.Ad_Ready) {
					showAd();
				}else if (mAdStatus != PLAdsStatus.Ad_Show) {//准备中
					if (maxAdView != null) {
						pauseAutoRefresh();
					}
				}
			}

			@Override
			public void onAdLoadFailed(final String adUnitId, final MaxError error) {
				Logger.error("pl_max", Logger.typeName(mType), " onAdLoadFailed: ", error.getMessage());
				onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());

				MaxAdapter.getInstance().logLoadFailure(error,mType);
			}

			@Override
			public void onAdDisplayed(final MaxAd ad) {
				Logger.debug("pl_max", Logger.typeName(mType), " onAdDisplayed: ", ad.getAdUnitId());
				onAdSdkImpression(ad.getNetworkName(), 0);

				MaxAdapter.notifyEvent(CallResult.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
			}

			@Override
			public void onAdDisplayFailed(final MaxAd ad, MaxError error) {
				Logger.error("pl_max", Logger.typeName(mType), " onAdDisplayFailed: ", error.getMessage());
				onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
			}

			@Override
			public void onAdHidden(final MaxAd ad) {
				Logger.debug("pl_max", Logger.typeName(mType), " onAdHidden: Close ", ad.getAdUnitId());
				onAdSdkClose(ad.getNetworkName());
			}

			@Override
			public void onAdClicked(final MaxAd ad) {
				Logger.debug("pl_max", Logger.typeName(mType), " onAdClicked: ", ad.getAdUnitId());
				onAdSdkClick(ad.getNetworkName());

				MaxAdapter.notifyEvent(CallResult.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
			}

			@Override
			public void onAdExpanded(final MaxAd ad) {
			}

			@Override
			public void onAdCollapsed(final MaxAd ad) {
			}
		});

		maxAdView.setRevenueListener(new MaxAdRevenueListener() {
			@Override
			public void onAdRevenuePaid(final MaxAd ad) {
				
				onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());

				MaxAdapter.notifyEvent(CallResult.CALL_Revenue, mType, mPlaceId, "", false, ad);

			}
		});

		int orientation = mActivity.getResources().getConfiguration().orientation;
		// mType 2 picks the landscape or portrait ids by current orientation, and mType 1 uses the
		// standalone container as both container and parent. Any other combination leaves them
		// null. The resulting failure below is caught and logged, so the view is never attached,
		// but loading still starts.
		if (mType == 2) {
			if (orientation == Configuration.ORIENTATION_LANDSCAPE){ //横屏
				adContainer = mActivity.findViewById(DialogIds.ID_adContainer_LANDSCAPE);
				bannerParent = mActivity.findViewById(DialogIds.ID_BANNER_LANDSCAPE_LAYOUT);
			}else if (orientation == Configuration.ORIENTATION_PORTRAIT){//竖屏
				adContainer = mActivity.findViewById(DialogIds.ID_adContainer_PORTRAIT);
				bannerParent = mActivity.findViewById(DialogIds.ID_BANNER_PORTRAIT_LAYOUT);
			}
		}else if (mType == 1){
			adContainer =  mActivity.findViewById(DialogIds.ID_adContainer_STANDALONE);
			bannerParent = adContainer;
		}


		try {
			// Example: if the converted height is 150 px, the view and its parent get 150 and the
			// outer container 154.
			int height = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
			height = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), height);
			maxAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
			maxAdView.setExtraParameter("adaptive_banner", "true");
			adContainer.getLayoutParams().height = height+4;
			bannerParent.getLayoutParams().height = height;
			bannerParent.addView(maxAdView);

			// Starts hidden with refresh paused, so nothing appears until showAd runs.
			adContainer.setVisibility(View.GONE);
			maxAdView.setVisibility(View.GONE);
			pauseAutoRefresh();
		} catch (Exception e) {
			Logger.exception("pl_max", e);
		}
		loadAd();
	}

	@Override
	public boolean isReady(int adIndex, String placeId) {
		return mIsLoaded;
	}

	@Override
	public void loadAd() {
		if (maxAdView == null) {
			return;
		}
		onLoad();

		MaxAdapter ins =MaxAdapter.getInstance();
		// When MaxAdapter has an adapter, loading goes through its loadBanner with the unit id
		// from mParamAd2.Value and one listener reused across calls. Without one, the MaxAdView
		// loads itself.
		if(ins.getAdapter()!=null) {
			String adUnitId=mParamAd2.Value;
			if (loadListener == null) {
				loadListener = new AdLoadListener() {
				};
			}
			ins.getAdapter().loadBanner(adUnitId, loadListener);
		}else{
			maxAdView.loadAd();
		}
	}

	@Override
	public void showAd(String placeId) {
		// When initialization is deferred (AutoInit 2) and has not run, a delayed message is
		// queued through MaxAdapter for this controller; showing still proceeds below.
		if (AutoInit==2&&!mIsInit) {
			MaxAdapter.getInstance().sendMessageDelayed(mMapKey, "3ead45073e58c775d8635812b7fdee9b", mType, 0);
		}
		mAdStatus = PLAdsStatus.Ad_Ready;
		// placeId must not be null. An empty value keeps the previous place, and if there is none
		// the string "null" is used.
		if(!placeId.isEmpty()) {
			mPlaceId = placeId;
		}
		if(StringUtils.isEmpty(mPlaceId)) {
			mPlaceId = "null";
		}
		onAdShow();
		boolean isReady = isReady();
		MaxAdapter.dispatchEvent(CallResult.CALL_AD_SHOW, mType, mPlaceId, "", false,null, isReady);
		// If nothing is loaded yet, status stays Ad_Ready and onAdLoaded performs the show later.
		if(isReady){ //加载好的广告直接展示
			onAdShowReady();
			showAd();
		}
	}

	@Override
	protected void showAd() {
		// Status becomes Ad_Show even when a view is missing, so the lifecycle methods still treat
		// the banner as shown.
		mAdStatus = PLAdsStatus.Ad_Show;
		if (mActivity == null || adContainer == null || maxAdView == null) {
			return;
		}
		ServiceRegistry.mainThread().post(this::showBanner);
	}

	@Override
	public void closeAd() {
		// Hides only when shown, but always sets Ad_Close, which also cancels a pending Ad_Ready
		// request: a later load then pauses refresh instead of showing.
		if(mAdStatus == PLAdsStatus.Ad_Show){
			onAdClose();
			hideBannerIfVisible();
		}
		mAdStatus = PLAdsStatus.Ad_Close;
	}

	private void showBanner() {
		try {
			if (maxAdView != null) {
				resumeAutoRefresh();
				maxAdView.setVisibility(View.VISIBLE);
			}
			if (adContainer != null) {
				adContainer.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Logger.exception("pl_max", e);
		}
	}

	private void hideBannerIfVisible() {
		if (mActivity != null && adContainer != null && maxAdView != null && maxAdView.getVisibility() == View.VISIBLE) {
			ServiceRegistry.mainThread().post(this::hideBanner);
		}
	}

	private void resumeAutoRefresh() {
		if (maxAdView != null)
			maxAdView.startAutoRefresh();
	}

	private void pauseAutoRefresh() {
		if (maxAdView != null) {
			maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
			maxAdView.stopAutoRefresh();
		}
	}
	private void hideBanner() {
		try {
			pauseAutoRefresh();
			if (maxAdView != null) {
				maxAdView.setVisibility(View.GONE);
			}
			if (adContainer != null) {
				adContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.exception("pl_max", e);
		}
	}

	@Override
	public void onResume() {
		// onPause and onStop hide the banner without changing mAdStatus, so it stays Ad_Show and
		// is shown again here.
		if(mAdStatus == PLAdsStatus.Ad_Show){
			showAd();
		}
	}

	@Override
	public void onPause() {
		if(mAdStatus == PLAdsStatus.Ad_Show) {
			hideBannerIfVisible();
		}
	}

	@Override
	public void onStop() {
		if(mAdStatus == PLAdsStatus.Ad_Show) {
			hideBannerIfVisible();
		}
	}

	@Override
	public void onDestroy() {
		if (maxAdView != null) {
			ViewParent parent = maxAdView.getParent();
			if (parent instanceof ViewGroup) {
				ViewGroup container = (ViewGroup) parent;
				container.removeView(maxAdView);
			}
			// Each child that is a Unity Ads BannerView, when that class is present, has its
			// destroy method called by reflection. A missing class is logged as an exception, and
			// other reflection errors only verbosely.
			int childCount = maxAdView.getChildCount();
			try {
				Class<?> aClass = Class.forName("com.unity3d.services.banners.BannerView");
				for (int i = 0; i < childCount; i++) {
					Logger.verbose("pl_max", "BannerView");
					if (aClass.isInstance(maxAdView.getChildAt(i))) {
						@SuppressWarnings("JavaReflectionMemberAccess")
						Method destroy = aClass.getDeclaredMethod("destroy");
						destroy.invoke(maxAdView.getChildAt(i));
					}
				}
			} catch (ClassNotFoundException e) {
				Logger.exception("pl_max", e);
			} catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
				Logger.verbose("pl_max", e.getMessage());
			}
			maxAdView.setRevenueListener(null);
			maxAdView.setListener(null);
			maxAdView.destroy();
			// With the view nulled, loadAd and showAd() return early after destruction.
			maxAdView = null;
			if (adContainer != null) {
				adContainer.removeAllViews();
			}
		}
		super.onDestroy();
	}
}
