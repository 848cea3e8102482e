// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.ads.MaxRewardedAd.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.StubFullscreenAd;
import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.Map;

/**
 * One instance per ad unit within an application; destroy drops it.
 */
public class MaxRewardedAd extends StubFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private final Context appContext;

    private MaxRewardedAd(String adUnitId, Context appContext) {
        super(adUnitId, MaxAdFormat.REWARDED);
        this.adUnitId = adUnitId;
        this.appContext = appContext;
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

    public void showAd() {
        showAd(null);
    }

    @Override
    public void destroy() {
        super.destroy();
        synchronized (MaxRewardedAd.class) {
            INSTANCES.remove(adUnitId, this);
        }
    }
}
