// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.ads.MaxInterstitialAd.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.StubFullscreenAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final StubFullscreenAd ad;

    public MaxInterstitialAd(String adUnitId, Context context) {
        ad = new StubFullscreenAd(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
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
    }
}
