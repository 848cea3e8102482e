// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.ads.MaxAppOpenAd.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.StubFullscreenAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxAppOpenAd {
    private final StubFullscreenAd ad;

    public MaxAppOpenAd(String adUnitId, Context context) {
        ad = new StubFullscreenAd(adUnitId, MaxAdFormat.APP_OPEN);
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

    public void showAd(String placement) {
        ad.showAd(placement);
    }
}
