/*
 * Carries the request parameters for one ad as a pooled model with JSON field names. Create takes
 * an instance from ObjectPool and clears all twelve fields. cloneAdParam fills another pooled
 * instance by copying every field, so it needs no clear. A field added here must also be reset in
 * clear and copied in cloneAdParam, or pooled instances will carry stale values.
 */
package com.pl.ad.data;

import androidx.annotation.NonNull;

import com.pl.model.PLModelBase;

import pool.ObjectPool;

import com.alibaba.fastjson2.annotation.JSONField;

public class PLAdParam extends PLModelBase {
	@JSONField(name = "mType")
	public int mType;          // (int类型)
	@JSONField(name = "mCpPlaceId")
	public String mCpPlaceId;  // (string类型)
	@JSONField(name = "mValue")
	public int mValue;         // 广告请求数据
	@JSONField(name = "mRoundCount")
	public int mRoundCount; // 多少轮未展示
	@JSONField(name = "mStage")
	public int mStage;      // 游戏阶段
	@JSONField(name = "mHeight")
	public int mHeight;     // 广告高
	@JSONField(name = "mWidth")
	public int mWidth;      // 广告宽
	@JSONField(name = "mPosX")
	public int mPosX;
	@JSONField(name = "mPosY")
	public int mPosY;
	@JSONField(name = "mAdCustomPlatform")
	public String mAdCustomPlatform;
	@JSONField(name = "mIdx")
	public int mIdx;
	@JSONField(name = "mGameCount")
	public int mGameCount;

	@NonNull public static PLAdParam Create() {
		PLAdParam adParam = ObjectPool.obtain(PLAdParam.class);
		adParam.clear();
		return adParam;
	}
	public void Recycle() {
		ObjectPool.recycle(this);
	}

	@Override
	public void clear() {
		mType=0;
		mCpPlaceId=null;
		mValue=0;
		mRoundCount=0;
		mStage=0;
		mHeight=0;
		mWidth=0;
		mPosY=0;
		mPosX=0;
		mAdCustomPlatform=null;
		mIdx=0;
		mGameCount=0;
	}

	/**
	 * The copy is a separate pooled object whose string fields share references with this one; the
	 * caller recycles it separately.
	 */
	@NonNull
	public PLAdParam cloneAdParam() {
		PLAdParam adParam = ObjectPool.obtain(PLAdParam.class);
		adParam.mType=mType;
		adParam.mCpPlaceId=mCpPlaceId;
		adParam.mValue=mValue;
		adParam.mRoundCount=mRoundCount;
		adParam.mStage=mStage;
		adParam.mHeight=mHeight;
		adParam.mWidth=mWidth;
		adParam.mPosX=mPosX;
		adParam.mPosY=mPosY;
		adParam.mAdCustomPlatform=mAdCustomPlatform;
		adParam.mIdx=mIdx;
		adParam.mGameCount=mGameCount;
		return adParam;
	}
}
