// Stand-in for the full-screen ad engine inside AppLovin MAX (applovin-sdk 13.1.0), the base of the
// interstitial, rewarded and app-open stand-ins. Not part of the real API.
package com.applovin.impl.mediation;

import android.os.SystemClock;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

/**
 * Holds at most one loaded ad. A show uses it up and plays displayed, revenue, reward (rewarded
 * listeners only) and hidden, one posted callback each.
 */
public class StubFullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private StubAds.Ad loaded;

    public StubFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Fetches nothing: loading fails only when StubAds.takeLoadFailure says so, else always yields
     * a new ad; MAX requests one from its networks.
     */
    public void loadAd() {
        long start = SystemClock.elapsedRealtime();
        if (StubAds.takeLoadFailure()) {
            StubAds.post(() -> {
                if (listener != null) listener.onAdLoadFailed(adUnitId, StubAds.noFill(adUnitId, start));
            });
            return;
        }
        StubAds.Ad ad = new StubAds.Ad(adUnitId, format);
        StubAds.post(() -> {
            loaded = ad;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /**
     * No click is ever reported, unlike MAX, which calls onAdClicked on a tap.
     */
    public void showAd(String placement) {
        StubAds.Ad ad = loaded;
        if (ad == null) {
            StubAds.post(() -> {
                if (listener != null) listener.onAdDisplayFailed(new StubAds.Ad(adUnitId, format), StubAds.notReady());
            });
            return;
        }
        loaded = null;
        ad.placement = placement;
        StubAds.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
        });
        StubAds.post(() -> {
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
        StubAds.post(() -> {
            // The reward lacks MAX's label and amount.
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {
                });
            }
        });
        StubAds.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        loaded = null;
    }
}
