/*
 * Holds one ad's state, error and revenue details as a pooled model with JSON field names. Create
 * takes an instance from ObjectPool, or makes one if the pool gives none, and resets its string
 * fields to "0" or empty. The three-argument overload also sets type, status and place id. Because
 * clear() is empty, mAdPlatform, mFormat, mPrecisionType, mRevenue and mIsReady keep whatever a
 * previous use left until a caller sets them.
 */
package com.pl.ad.data;

import com.pl.model.PLModelBase;

import pool.ObjectPool;

import com.alibaba.fastjson2.annotation.JSONField;

public class PLAdInfo extends PLModelBase
{
	@JSONField(name = "mNetWorkId")
	public String mNetWorkId;
	@JSONField(name = "mType")
	public int mType;									// (int类型)
	@JSONField(name = "mStatus")
	public int mStatus;									// 广告状态
	@JSONField(name = "adSourceId")
	public String adSourceId;							// 广告来源ID
	@JSONField(name = "ecpm")
	public String ecpm;									// 广告价格
	@JSONField(name = "adSourceName")
	public String adSourceName;							// 广告来源
	@JSONField(name = "adUnitId")
	public String adUnitId;								// 广告ID
	@JSONField(name = "mErrorCode")
	public String mErrorCode;							// 加载失败回调错误的code | 展示失败回调错误code
	@JSONField(name = "mErrorMessage")
	public String mErrorMessage;						// 加载失败回调错误message | 展示失败回调错误message
	@JSONField(name = "mPlaceId")
	public String mPlaceId;								// 当前展示的广告位名称
	@JSONField(name = "mAdPlatform")
	public transient String mAdPlatform;				// (string类型)当前展示的广告平台
	@JSONField(name = "mFormat")
	public transient String mFormat;					// (string类型)当前展示的广告格式
	@JSONField(name = "mPrecisionType")
	public transient int mPrecisionType=0;				// (int类型)预估收益精确度
	@JSONField(name = "mRevenue")
	public transient double mRevenue=0;					// (double类型)当前展示的广告收益
	@JSONField(name = "mIsReady")
	public transient boolean mIsReady;					// 是否准备好
	/**
	 * Does nothing, so pooled reuse depends on Create for resetting fields.
	 */
	@Override public void clear() { }

	public static PLAdInfo Create() {
		PLAdInfo item = ObjectPool.obtain(PLAdInfo.class);
		if(item == null) item = new PLAdInfo();
		item.ecpm="0";
		item.adSourceName="";
		item.adUnitId="";
		item.adSourceId="";
		item.mErrorCode ="";
		item.mErrorMessage ="";
		item.mNetWorkId ="";
        return item;
    }
    /**
     * Recycle and ToRecycle both hand the instance back to the pool, after which it must not be
     * used.
     */
    public static void Recycle(PLAdInfo model)
	{
		ObjectPool.recycle(model);
	}
	public void ToRecycle() {
		ObjectPool.recycle(this);
	}

	public static PLAdInfo Create(int type, int status, String placeID)
	{
		PLAdInfo item = Create();
		item.mType = type;
		item.mStatus = status;
		item.mPlaceId = placeID;
		return item;
	}
}
