// Stand-in for com.singular.sdk.SingularConfig (Singular attribution SDK), only the members the app calls.
package com.singular.sdk;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class SingularConfig {
    public final String apiKey;
    public final String secret;
    public final Map<String, String> globalProperties = new HashMap<>();
    public SingularDeviceAttributionHandler deviceAttributionHandler;
    public Intent openIntent;
    public SingularLinkHandler linkHandler;
    public long shortlinkTimeoutSec;
    public boolean collectOAID;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withGlobalProperty(String key, String value, boolean overrideExisting) {
        if (overrideExisting || !globalProperties.containsKey(key)) {
            globalProperties.put(key, value);
        }
        return this;
    }

    public SingularConfig withSingularDeviceAttribution(SingularDeviceAttributionHandler handler) {
        deviceAttributionHandler = handler;
        return this;
    }

    public SingularConfig withSingularLink(Intent intent, SingularLinkHandler handler, long shortlinkTimeoutSec) {
        openIntent = intent;
        linkHandler = handler;
        this.shortlinkTimeoutSec = shortlinkTimeoutSec;
        return this;
    }

    public SingularConfig withOAIDCollection() {
        collectOAID = true;
        return this;
    }
}
