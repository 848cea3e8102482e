// Stand-in for com.google.android.gms.ads.AdFormat (Google Mobile Ads SDK): the ad format constants.
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    UNKNOWN
}
