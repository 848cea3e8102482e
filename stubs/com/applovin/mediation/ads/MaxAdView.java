// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.ads.MaxAdView (banner).
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.SystemClock;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.impl.mediation.StubAds;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded banner is rendered as a text child of this view. Auto-refresh and extra parameters are
 * only recorded.
 */
public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Kept for the real API; the stand-in pays revenue for full-screen ads only.
     */
    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        long start = SystemClock.elapsedRealtime();
        // Every load fills unless StubAds.takeLoadFailure returns true; a real banner asks
        // mediated networks and may get no fill.
        if (StubAds.takeLoadFailure()) {
            StubAds.post(() -> {
                if (listener != null) listener.onAdLoadFailed(adUnitId, StubAds.noFill(adUnitId, start));
            });
            return;
        }
        StubAds.Ad ad = new StubAds.Ad(adUnitId, MaxAdFormat.BANNER);
        StubAds.post(() -> {
            removeAllViews();
            TextView creative = new TextView(getContext());
            creative.setText(ad.getNetworkName() + " " + adUnitId);
            addView(creative);
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void destroy() {
        listener = null;
        revenueListener = null;
        removeAllViews();
    }

    /**
     * Stand-in only, for tests: whether auto-refresh is running.
     */
    public boolean isAutoRefreshRunning() {
        return autoRefresh;
    }
}
