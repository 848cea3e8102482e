/*
 * Wraps a pooled SingularAdData revenue record. Callers obtain an instance with Create and fill it
 * with setSingularAdData and the with methods. They read the record through GetSingularAdData and
 * then call recycle, which empties the record and returns the wrapper to ObjectPool for reuse.
 */
package com.pl.singular;

import com.singular.sdk.SingularAdData;

import java.util.Iterator;

import org.json.JSONException;

import base.BaseEvent;

import pool.ObjectPool;

import fd.Logger;

public class PLSingularData extends BaseEvent {

    /**
     * Created once per wrapper and kept across pool cycles; recycle empties it rather than
     * replacing it.
     */
    private final SingularAdData singularAdData;

    public PLSingularData() {
        singularAdData = new SingularAdData("", "", 0.0);
    }

    /**
     * Instances come from ObjectPool, and one that was returned through recycle holds an empty
     * record.
     */
    public static PLSingularData Create() {
        return ObjectPool.obtain(PLSingularData.class);
    }

    /**
     * Every key is removed through the iterator, including those the constructor set. An error
     * while clearing is logged, and the wrapper still goes back to the pool. The instance must not
     * be used after this call.
     */
    public void recycle() {
        try {
            Iterator<String> iter = singularAdData.keys();
            while (iter.hasNext()) {
                iter.next();
                iter.remove();
            }
        } catch (Exception ex) {
            Logger.error("pl_singular", ex);
        }
        ObjectPool.recycle(this);
    }

    public SingularAdData GetSingularAdData() {
        return singularAdData;
    }

    /**
     * Revenue and currency are stored under both the long keys and the short keys r and pcc, and
     * the two flags mark the record as ad revenue. On a JSONException the error is logged and any
     * keys already put stay in place.
     */
    public void setSingularAdData(String adPlatformName, String currencyCode, double revenue) {
        try {
            singularAdData.put("ad_platform", adPlatformName);
            singularAdData.put("ad_currency", currencyCode);
            singularAdData.put("ad_revenue", revenue);
            singularAdData.put("r", revenue);
            singularAdData.put("pcc", currencyCode);
            singularAdData.put("is_admon_revenue", true);
            singularAdData.put("is_revenue_event", true);
            singularAdData.put("ad_mediation_platform", adPlatformName);
        } catch (JSONException e) {
            Logger.warn("pl_singular", "Error in constructing ad data" + e);
        }
    }

    /**
     * These setters forward to the SingularAdData methods of the same name on the wrapped record.
     */
    public void withAdGroupId(String adGroupId) {
        singularAdData.withAdGroupId(adGroupId);
    }

    public void withAdGroupName(String adGroupName) {
        singularAdData.withAdGroupName(adGroupName);
    }

    public void withAdGroupPriority(String adGroupPriority) {
        singularAdData.withAdGroupPriority(adGroupPriority);
    }

    public void withAdGroupType(String adGroupType) {
        singularAdData.withAdGroupType(adGroupType);
    }

    public void withAdPlacementName(String adPlacementName) {
        singularAdData.withAdPlacementName(adPlacementName);
    }

    public void withAdType(String adType) {
        singularAdData.withAdType(adType);
    }

    public void withAdUnitId(String adUnitId) {
        singularAdData.withAdUnitId(adUnitId);
    }

    public void withAdUnitName(String adUnitName) {
        singularAdData.withAdUnitName(adUnitName);
    }

    public void withImpressionId(String impressionId) {
        singularAdData.withImpressionId(impressionId);
    }

    public void withNetworkName(String networkName) {
        singularAdData.withNetworkName(networkName);
    }

    public void withPlacementId(String placementId) {
        singularAdData.withPlacementId(placementId);
    }

    public void withPrecision(String _adRevenuePrecision) {
        singularAdData.withPrecision(_adRevenuePrecision);
    }
}
