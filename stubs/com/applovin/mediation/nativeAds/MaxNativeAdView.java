// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.nativeAds.MaxNativeAdView.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

/**
 * Inflates the binder's layout; a loaded ad writes its title into the title view.
 */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    /**
     * A view from the dashboard template ("small_template_1", ...): just the title.
     */
    public MaxNativeAdView(String templateType, Context context) {
        super(context);
        binder = null;
        // The template type is ignored and every template gets one bare TextView, where the real
        // view lays out the named template.
        addView(new TextView(context));
    }

    void render(MaxAd ad) {
        TextView title = binder == null ? (TextView) getChildAt(0) : findViewById(binder.titleTextViewId);
        if (title != null) {
            title.setText(ad.getNetworkName() + " " + ad.getAdUnitId());
        }
    }
}
