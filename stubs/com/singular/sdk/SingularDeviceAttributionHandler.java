// Stand-in for com.singular.sdk.SingularDeviceAttributionHandler (Singular attribution SDK).
package com.singular.sdk;

import java.util.Map;

public interface SingularDeviceAttributionHandler {
    void onDeviceAttributionInfoReceived(Map<String, Object> attributionInfo);
}
