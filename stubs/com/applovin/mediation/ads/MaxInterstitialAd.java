// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.ads.MaxInterstitialAd.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.StubFullscreenAd;
import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends StubFullscreenAd {
    /**
     * Ignores the context, which MAX's constructor uses.
     */
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void showAd() {
        showAd(null);
    }
}
