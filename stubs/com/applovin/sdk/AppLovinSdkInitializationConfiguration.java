// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.sdk.AppLovinSdkInitializationConfiguration and its Builder.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.mediation.MaxSegmentCollection;

/**
 * Only the SDK key matters to the stand-in; the mediation provider and segments are accepted as
 * given.
 */
public abstract class AppLovinSdkInitializationConfiguration {

    public static Builder builder(String sdkKey, Context context) {
        return new Builder() {
            @Override
            public Builder setMediationProvider(String provider) {
                // The provider is dropped here; the real configuration keeps it.
                return this;
            }

            @Override
            public Builder setSegmentCollection(MaxSegmentCollection segments) {
                // The segments are dropped too; the real configuration returns them.
                return this;
            }

            @Override
            public AppLovinSdkInitializationConfiguration build() {
                return new AppLovinSdkInitializationConfiguration() {
                    @Override
                    public String getSdkKey() {
                        return sdkKey;
                    }
                };
            }
        };
    }

    public abstract String getSdkKey();

    public interface Builder {
        Builder setMediationProvider(String provider);

        Builder setSegmentCollection(MaxSegmentCollection segments);

        AppLovinSdkInitializationConfiguration build();
    }
}
