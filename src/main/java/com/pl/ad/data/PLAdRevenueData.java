/*
 * Holds one ad revenue record as a pooled analytics event. Create takes an instance from
 * ObjectPool and resets all twelve fields to null or zero through clear, and Recycle hands it
 * back. Values from an earlier record therefore never leak, as long as every field is listed in
 * clear.
 */
package com.pl.ad.data;

import androidx.annotation.NonNull;

import analytics.AnalyticsEvent;

import pool.ObjectPool;

public class PLAdRevenueData extends AnalyticsEvent {
	public String adPlatform;
	public String currency;
	public double revenue;
	public String adType;
	public String adUnitId;
	public String networkName;
	public String adGroupId;
	public String impressionId;
	public String adPlacementName;
	public long revenue_micro;
	public String currency_micro;
	public String mAdPlaceId;
	@NonNull public static PLAdRevenueData Create() {
		PLAdRevenueData data = ObjectPool.obtain(PLAdRevenueData.class);
		data.clear();
		return data;
	}
	public void Recycle() {
		ObjectPool.recycle(this);
	}
	@Override
	public void clear() {
		adPlatform=null;
		currency=null;
		revenue=0;
		adType=null;
		adUnitId=null;
		networkName=null;
		adGroupId=null;
		impressionId=null;
		adPlacementName=null;
		revenue_micro=0;
		currency_micro=null;
		mAdPlaceId=null;
	}
}
