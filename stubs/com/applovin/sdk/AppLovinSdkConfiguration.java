// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.sdk.AppLovinSdkConfiguration, the member the app calls.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
    String getCountryCode();
}
