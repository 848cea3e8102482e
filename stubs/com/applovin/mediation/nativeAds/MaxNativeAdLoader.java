// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.nativeAds.MaxNativeAdLoader.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.SystemClock;

import com.applovin.impl.mediation.StubAds;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

/**
 * Loads into the given template view, or into a new template view when none is given.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Kept for the real API; the stand-in pays revenue for full-screen ads only.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView template) {
        long start = SystemClock.elapsedRealtime();
        if (StubAds.takeLoadFailure()) {
            StubAds.post(() -> {
                if (listener != null) listener.onNativeAdLoadFailed(adUnitId, StubAds.noFill(adUnitId, start));
            });
            return;
        }
        StubAds.Ad ad = new StubAds.Ad(adUnitId, MaxAdFormat.NATIVE);
        StubAds.post(() -> {
            // The fallback view shows only a title, whereas the real loader renders every asset of
            // the dashboard template.
            MaxNativeAdView view = template != null ? template : new MaxNativeAdView("small_template_1", context);
            view.render(ad);
            if (listener != null) listener.onNativeAdLoaded(view, ad);
        });
    }

    /**
     * A stand-in ad holds nothing to release.
     */
    public void destroy(MaxAd ad) {
    }
}
