// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.sdk.AppLovinSdkSettings.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkSettings {
    private boolean verboseLogging;

    public AppLovinSdkSettings(Context context) {
    }

    public void setVerboseLogging(boolean enabled) {
        // Only stored; logging is unchanged.
        verboseLogging = enabled;
    }
}
