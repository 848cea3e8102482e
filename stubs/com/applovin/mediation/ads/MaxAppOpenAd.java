// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.ads.MaxAppOpenAd.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.impl.mediation.StubFullscreenAd;
import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends StubFullscreenAd {
    /**
     * Ignores the context, which MAX's constructor uses.
     */
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }
}
