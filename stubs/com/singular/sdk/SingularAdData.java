// Stand-in for com.singular.sdk.SingularAdData (Singular attribution SDK), only the members the app calls: the ad
// revenue record, a JSON object of its fields.
package com.singular.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SingularAdData extends JSONObject {

    public SingularAdData(String adPlatform, String currency, double revenue) {
        try {
            put("ad_platform", adPlatform);
            put("ad_currency", currency);
            put("ad_revenue", revenue);
        } catch (JSONException ignored) {
            // only a NaN or infinite revenue is refused
        }
    }

    private SingularAdData with(String key, String value) {
        try {
            put(key, value);
        } catch (JSONException ignored) {
            // a String value is never refused
        }
        return this;
    }

    public SingularAdData withAdGroupId(String adGroupId) {
        return with("ad_group_id", adGroupId);
    }

    public SingularAdData withAdGroupName(String adGroupName) {
        return with("ad_group_name", adGroupName);
    }

    public SingularAdData withAdGroupPriority(String adGroupPriority) {
        return with("ad_group_priority", adGroupPriority);
    }

    public SingularAdData withAdGroupType(String adGroupType) {
        return with("ad_group_type", adGroupType);
    }

    public SingularAdData withAdPlacementName(String adPlacementName) {
        return with("ad_placement_name", adPlacementName);
    }

    public SingularAdData withAdType(String adType) {
        return with("ad_type", adType);
    }

    public SingularAdData withAdUnitId(String adUnitId) {
        return with("ad_unit_id", adUnitId);
    }

    public SingularAdData withAdUnitName(String adUnitName) {
        return with("ad_unit_name", adUnitName);
    }

    public SingularAdData withImpressionId(String impressionId) {
        return with("impression_id", impressionId);
    }

    public SingularAdData withNetworkName(String networkName) {
        return with("ad_network_name", networkName);
    }

    public SingularAdData withPlacementId(String placementId) {
        return with("ad_placement_id", placementId);
    }

    public SingularAdData withPrecision(String precision) {
        return with("ad_precision", precision);
    }
}
