// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxAdWaterfallInfo, the members the app calls.
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    String getName();

    String getTestName();

    List<MaxNetworkResponseInfo> getNetworkResponses();

    long getLatencyMillis();
}
