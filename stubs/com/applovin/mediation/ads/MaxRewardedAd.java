// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.ads.MaxRewardedAd.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.StubFullscreenAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per ad unit within an application; destroy drops it.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private final Context appContext;
    private final StubFullscreenAd ad;

    private MaxRewardedAd(String adUnitId, Context appContext) {
        this.adUnitId = adUnitId;
        this.appContext = appContext;
        ad = new StubFullscreenAd(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        Context app = context.getApplicationContext();
        MaxRewardedAd instance = INSTANCES.get(adUnitId);
        if (instance == null || instance.appContext != app) {
            instance = new MaxRewardedAd(adUnitId, app);
            INSTANCES.put(adUnitId, instance);
        }
        return instance;
    }

    public void setListener(MaxRewardedAdListener listener) {
        ad.setListener(listener);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        ad.setRevenueListener(listener);
    }

    public void loadAd() {
        ad.loadAd();
    }

    public boolean isReady() {
        return ad.isReady();
    }

    public void showAd() {
        ad.showAd(null);
    }

    public void destroy() {
        ad.destroy();
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId, this);
        }
    }
}
