package com.pl.ad.data;

import androidx.annotation.NonNull;

import com.pl.model.PLModelBase;

import pool.ObjectPool;

import serialization.JsonKey;

public class PLAdParam extends PLModelBase {
	@JsonKey(name = "mType")
	public int mType;          // (int类型)
	@JsonKey(name = "mCpPlaceId")
	public String mCpPlaceId;  // (string类型)
	@JsonKey(name = "mValue")
	public int mValue;         // 广告请求数据
	@JsonKey(name = "mRoundCount")
	public int mRoundCount; // 多少轮未展示
	@JsonKey(name = "mStage")
	public int mStage;      // 游戏阶段
	@JsonKey(name = "mHeight")
	public int mHeight;     // 广告高
	@JsonKey(name = "mWidth")
	public int mWidth;      // 广告宽
	@JsonKey(name = "mPosX")
	public int mPosX;
	@JsonKey(name = "mPosY")
	public int mPosY;
	@JsonKey(name = "mAdCustomPlatform")
	public String mAdCustomPlatform;
	@JsonKey(name = "mWidth")
	public int mIdx;
	@JsonKey(name = "mGameCount")
	public int mGameCount;

	/**
	 * Unlike PLAdInfo.Create, there is no fallback to new, so whatever the pool returns is cleared
	 * and handed back.
	 */
	@NonNull public static PLAdParam Create() {
		PLAdParam adParam = (PLAdParam) ObjectPool.obtain(PLAdParam.class);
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
	}

	@NonNull
	public PLAdParam cloneAdParam() {
		PLAdParam adParam = (PLAdParam) ObjectPool.obtain(PLAdParam.class);
		adParam.mType=mType;
		adParam.mCpPlaceId=mCpPlaceId;
		adParam.mValue=mValue;
		adParam.mRoundCount=mRoundCount;
		adParam.mStage=mStage;
		adParam.mHeight=mHeight;
		adParam.mWidth=mWidth;
		adParam.mPosX=mPosX;
		adParam.mPosY=mPosY;
		return adParam;
	}
}
