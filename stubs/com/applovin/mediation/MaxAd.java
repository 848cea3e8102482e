// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxAd, the members the app calls.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    double getRevenue();
}
