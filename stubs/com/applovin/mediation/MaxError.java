// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxError, the members the app calls.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();

    MaxAdWaterfallInfo getWaterfall();
}
