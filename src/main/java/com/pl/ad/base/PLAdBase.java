/*
 * Keeps a registry of ad objects keyed by "type_index" strings, built from JSON parameter lists
 * and driven by Activity lifecycle callbacks and delayed handler messages. creatorAd builds one
 * PLAdInterface per list entry and stores it in mAdMap, and the getAdObj overloads look objects up
 * with per-type fallbacks. Scene ids resolve to PLParamIdx records read from the config object and
 * cached in mSceneMap. Deferred work is posted as messages whose what is an action base plus the
 * ad type, and myHandleMessage turns the bundled action string back into a call on the stored ad
 * object. Scenes asked for before objects exist are queued and replayed once by initNewObjEnd, and
 * trackAdRevenue fills a pooled revenue record and forwards it.
 */
package com.pl.ad.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.pl.ad.PLAdListener;
import com.pl.ad.PLAdsStatus;
import com.pl.ad.data.PLAdInfo;
import com.pl.ad.data.PLAdRevenueData;
import com.pl.model.PLParamAd;
import com.pl.model.PLParamIdx;

import ed.AppInfo;
import ed.BundleHandler;

import java.util.HashMap;
import java.util.Map;

import app.constants.CallResult;
import app.constants.EncodedStrings;

import lc.ServiceRegistry;

import adapter.AdapterEntry;

import mc.ChannelType;

public class PLAdBase extends PLAdSimpleBase {
	protected boolean mIsDebug = false;
	protected PLAdListener mListener;
	protected String mTagName = "pl_ad";
	/**
	 * Keyed by getAdKey, e.g. type 3, index 2 gives "3_2"; filled by creatorAd and cleared by
	 * onDestroy.
	 */
	protected Map<String, PLAdInterface> mAdMap;
	/**
	 * Caches lookups from mAdSceneObject, including null results, so an unknown scene id is parsed
	 * only once and then keeps returning null.
	 */
	protected Map<String, PLParamIdx> mSceneMap;
	/**
	 * Map key to scene, recorded when a show was requested before that ad object existed; set to
	 * null by initNewObjEnd so later additions are dropped.
	 */
	protected Map<String, String> mFirstShowScene;
	protected JSONObject mAdSceneObject;
	protected boolean mIsLowEndDevice = false;
	protected boolean mIsAmazon = false;
	private boolean isNewObjEnd = false;
	@Override
	protected void init() {
		// initActivity calls init on every pass, so this guard keeps the maps, and the ad objects
		// already created, from being replaced.
		if (isInit) {
			return;
		}
		isInit = true;

		mAdMap = new HashMap<String, PLAdInterface>();
		mSceneMap = new HashMap<String, PLParamIdx>();
		mFirstShowScene = new HashMap<String, String>();
	}
	@Override
	protected void initActivity() {
		init();
		// Without a config, mAdSceneObject stays null, getParamIdx returns null for every scene,
		// and the place getters fall back to 1 and "".
		if(ServiceRegistry.getConfigManager().getConfig() != null) {
			mAdSceneObject = ServiceRegistry.getConfigManager().getConfig().getJSONObject("0eec09c9685eb8993bb255e47a22a9fa");
		}else {
			fd.Logger.warn(mTagName, "Init()=> mAdSceneObject is null");
		}
		if (fd.Logger.isDebug()) {
			fd.Logger.info(mTagName,"Init()=> admob id:", AppInfo.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
		}
	}

	@Override
	public void onResume() {
		// mAdMap is only created in init, so these lifecycle loops need init to have run first.
		for (Map.Entry<String, PLAdInterface> entry : mAdMap.entrySet()) {
			PLAdInterface adObj = entry.getValue();

			if (adObj != null) {
				adObj.onResume();
			}
		}
	}

	@Override
	public void onStop() {
		for (Map.Entry<String, PLAdInterface> entry : mAdMap.entrySet()) {
			PLAdInterface adObj = entry.getValue();

			if (adObj != null) {
				adObj.onStop();
			}
		}
	}

	@Override
	public void onPause() {
		for (Map.Entry<String, PLAdInterface> entry : mAdMap.entrySet()) {
			PLAdInterface adObj = entry.getValue();

			if (adObj != null) {
				adObj.onPause();
			}
		}
	}

	protected void initAd(Activity activity) {
	}

	@Override
	public void onDestroy() {
		for (Map.Entry<String, PLAdInterface> entry : mAdMap.entrySet()) {
			PLAdInterface adObj = entry.getValue();

			if (adObj != null) {
				adObj.onDestroy();
			}
		}
		// Cleared after each object's onDestroy, so later lookups return null instead of destroyed
		// objects.
		mAdMap.clear();
		super.onDestroy();
	}

	/**
	 * Replays a queued scene only when the object exists and its status is still Ad_None; returns
	 * true when it started a show.
	 */
	private boolean checkFirstAdInterface(String mapkey) {
		if (mFirstShowScene == null) {
			return false;
		}
		PLAdInterface plBanner = getAdObj(mapkey);
		if (plBanner != null) {
			if ((plBanner.mAdStatus == PLAdsStatus.Ad_None) && mFirstShowScene.containsKey(mapkey)) {
				plBanner.showAd(mFirstShowScene.get(mapkey));
				return true;
			}
		}
		return false;
	}

	protected void initNewObjEnd() {
		isNewObjEnd = true;
		// "8_1" is tried first and "2_1" only if that did not show, so at most one queued scene is
		// replayed.
		if (!checkFirstAdInterface("8_1")) {
			checkFirstAdInterface("2_1");
		}
		// Dropping the map makes the replay one-shot; addFirstShowScene also stops on the flag set
		// above.
		if (mFirstShowScene != null) {
			mFirstShowScene.clear();
			mFirstShowScene = null;
		}
	}

	protected void addFirstShowScene(String mapkey, String scene) {
		if (isNewObjEnd) {
			return;
		}
		if (mFirstShowScene == null) {
			return;
		}
		if (!mFirstShowScene.containsKey(mapkey)) {
			fd.Logger.debug(mTagName, "AddFirstShowScene()=> ", mapkey, scene);
			mFirstShowScene.put(mapkey, scene);
		}
	}

	public void changeScene(PLAdInterface plai) {
		// When a type 8 object has not loaded but the "2_1" banner has, the type 8 object is
		// marked closed and the banner is shown under its place id.
		if ((plai != null) && plai.mType == 8) {
			if (!plai.mIsLoaded) {
				PLAdInterface plBanner = getAdObj(2, 1);
				if (plBanner != null) {
					if (plBanner.mIsLoaded) {
						plai.mAdStatus = PLAdsStatus.Ad_Close;
						fd.Logger.info(mTagName, "ChangeScene()=> Banner_Native change Banner_Bottom");
						plBanner.showAd(plai.mPlaceId);
					}
				}
			}
		}
	}

	public <T extends PLAdInterface> void creatorAd(String sceneIdx, Class<T> clazz, int adType) {
		// An empty default id means no secondary parameters are attached.
		creatorAd(sceneIdx, "", clazz, adType);
	}

	public <T extends PLAdInterface> void creatorAd(String sceneIdx, String defaultSceneId, Class<T> clazz, int adType) {
		try {
			PLAdInterface plai;
			PLParamAd para;
			// For each entry in the scene's KEY_AD_LIST, an object is built through the (Activity,
			// PLParamAd, int) constructor and given index i + 1. With adType 3, the second entry
			// is stored as "3_2" and replaces any earlier object under that key. Any exception,
			// such as a missing constructor or a scene without a list, is logged and ends the
			// loop, leaving the entries made so far.
			if (mParaObject != null) {
				JSONObject adSceneData = mParaObject.getJSONObject(sceneIdx);
				JSONObject defaultSceneData = null;
				JSONArray defaultArray = null;
				if (!defaultSceneId.isEmpty()) {
					defaultSceneData = mParaObject.getJSONObject(defaultSceneId);
					if (defaultSceneData != null) { 
						defaultArray = defaultSceneData.getJSONArray(EncodedStrings.KEY_AD_LIST);
					}
				}
				if (adSceneData != null) {
					final JSONArray adArray = adSceneData.getJSONArray(EncodedStrings.KEY_AD_LIST);
					for (int i = 0, len = adArray.size(); i < len; i++) {
						para = adArray.getObject(i, PLParamAd.class);
						plai = clazz.getConstructor(Activity.class, PLParamAd.class, int.class).newInstance(getActivity(), para, adType);
						plai.SetIdx(i + 1);
						// AutoInit is read from the scene object, so every entry of one scene
						// shares it; initSubSdK schedules initialisation only when it is 1.
						plai.AutoInit = adSceneData.getIntValue(EncodedStrings.KEY_AUTO_INIT);
						final String key = getAdKey(adType, plai.mIdx);
						plai.SetMapKey(key);
						mAdMap.put(key, plai);
						if (defaultSceneData != null) {
							if (defaultArray != null) {
								// The secondary scene's entry at the same position becomes
								// mParamAd2; a shorter secondary list leaves the extra objects
								// without one.
								if (i < defaultArray.size()) {
									plai.mParamAd2 = defaultArray.getObject(i, PLParamAd.class);}
							}
						}
						fd.Logger.info(mTagName, "CreatorAd()=> ", fd.Logger.typeName(plai.mType),": value:",para.Value,": otherValue:", para.OtherValue);
					}
				} else {
					fd.Logger.warn(mTagName, "CreatorAd()=> ", fd.Logger.typeName(adType)," is not creator, param id is null");
				}
			} else {
				fd.Logger.error(mTagName, new Exception("CreatorAd  mParaObject id is null"));
			}
		} catch (Exception e) {
			fd.Logger.error(mTagName, e);
		}
	}

	protected String getAdKey(int adType, int idx) {
		// For example (8, 1) gives "8_1".
		return adType + "_" + idx;
	}

	/**
	 * 获取指定类型与序号的广告，找不到时按类型取默认广告
	 *
	 * @param adType 广告类型
	 * @param idx 广告序号
	 * @return 广告对象
	 */
	protected PLAdInterface getAdObj(int adType, int idx) {
		return getAdObj(adType, idx, true);
	}

	protected PLAdInterface getAdObj(int adType, int idx, boolean isGetDefault) {
		final PLAdInterface adInterface = getAdObj(getAdKey(adType, idx));
		if (adInterface != null) {
			return adInterface;
		}
		// Fallbacks are 16 and 8 to "2_1", 17 to "1_1" and 14 to "3_1". Types 1, 2 and 3 have no
		// rule, so the recursive call ends there; a missing "8_3" returns the "2_1" object or
		// null.
		if (isGetDefault) {
			if (adType == 16) {
				fd.Logger.debug(mTagName,"GetAdObj()=>",fd.Logger.typeName(adType)," to Banner_Bottom");
				return getAdObj(2, 1);
			} else if (adType == 17) {
				fd.Logger.debug(mTagName,"GetAdObj()=>",fd.Logger.typeName(adType)," to Banner_Bottom");
				return getAdObj(1, 1);
			} else if (adType == 8) {
				fd.Logger.debug(mTagName,"GetAdObj()=>",fd.Logger.typeName(adType)," to Banner_Bottom");
				return getAdObj(2, 1);
			} else if (adType == 14) {
				fd.Logger.debug(mTagName,"GetAdObj()=>",fd.Logger.typeName(adType)," to Interstitial");
				return getAdObj(3, 1);
			}
		}
		return null;
	}

	protected PLAdInterface getAdObj(int adType, int idx, String scene) {
		String key = getAdKey(adType, idx);
		PLAdInterface adObj = getAdObj(key);
		// The scene is queued under the missing key, and for types 8 and 14 the recursive call
		// also queues it under "2_1" or "3_1" when that object is missing too.
		if (adObj == null) {
			addFirstShowScene(key, scene);
		}
		if (adObj == null) {
			if (adType == 8) {
				adObj = getAdObj(2, 1, scene);
			} else if (adType == 14) {
				adObj = getAdObj(3, 1, scene);
			}
		}
		return adObj;
	}

	protected PLAdInterface getAdObj(String key) {
		// Null when the map has not been created yet or the key is absent.
		if ((mAdMap != null) && mAdMap.containsKey(key)) {
			return mAdMap.get(key);
		}
		return null;
	}
	public boolean isAmazon() {
		return mIsAmazon;
	}
	public boolean getIsLowEndDevice() {
		return mIsLowEndDevice;
	}

	public boolean isInterstitial() { return false;}
	public void enterForeground(){

	}
	public boolean isShowAds() {
		return false;
	}
	public void showAdInspector(){}
	protected void initSubSdK() {
		fd.Logger.info(mTagName, "InitSubSdK()=> Start the initial scene SDK.");
		for (Map.Entry<String, PLAdInterface> entry : mAdMap.entrySet()) {
			String mapkey = entry.getKey();
			PLAdInterface adObj = entry.getValue();
			// A Delay of 3 posts the init action after 3000 ms. The cast to long comes before the
			// multiply, so large delays do not overflow int.
			if (adObj.AutoInit == 1) {
				sendMessageDelayed(mapkey,"3ead45073e58c775d8635812b7fdee9b", adObj.mType, (long)adObj.mParamAd.Delay * 1000);
			}
		}
		// Set right after posting, before any of the delayed inits has run.
		ServiceRegistry.getSdkState().setSubSdkStarted(true);
	}
	public void setListener(PLAdListener l) {
		mListener = l;
	}

	public PLAdListener getListener() {
		return mListener;
	}

	public int getPlaceIdx(String sceneId) {
		// A null id and an unknown scene both yield index 1.
		if (sceneId == null) {
			return 1;
		} else {
			PLParamIdx para = getParamIdx(sceneId);
			if (para == null) {
				fd.Logger.warn(mTagName, "GetPlaceIdx()=> PLAdBase GetPlaceIdx scene id ", sceneId , " is null , return default 1");
				return 1;
			}
			else {
				return para.Idx;
			}
		}
	}

	public String getPlaceScene(String sceneId) {
		PLParamIdx para = getParamIdx(sceneId);
		if (para == null) {
			fd.Logger.warn(mTagName, "GetPlaceScene()=> scene id " + sceneId + " is null" );
			return "";
		} else {
			return para.Value;
		}
	}

	public void OnFailed(int adType, String placeId) {
		// Reports through the listener of the base registered as "pl_ad", which may not be this
		// instance, with a CALL_FAILED status. The info is recycled right after the callback, so
		// the listener must not keep it.
		PLAdBase base = ServiceRegistry.getPluginManager().getAdBase("pl_ad");
		if (base != null) {
			if (base.getListener() != null) {
				PLAdInfo adinfo = PLAdInfo.Create();
				adinfo.mType = adType;
				adinfo.mStatus = CallResult.CALL_FAILED.getCode();
				adinfo.mPlaceId = placeId;
				base.getListener().onVideoAdReward(adinfo);
				PLAdInfo.Recycle(adinfo);
			}
		}
	}

	public PLParamIdx getParamIdx(String sceneId) {
		if ((mSceneMap != null) && (mAdSceneObject != null)) {
			if (mSceneMap.containsKey(sceneId)) {
				return mSceneMap.get(sceneId);
			} else {
				PLParamIdx para = mAdSceneObject.getObject(sceneId, PLParamIdx.class);
				mSceneMap.put(sceneId, para);
				return para;
			}
		} else {
			fd.Logger.info(mTagName, "GetParamIdx()=> PLAdBase GetParamIdx mSceneMap or mAdSceneObject is null");
		}
		return null;
	}

	public String getTagName() {
		return mTagName;
	}

	protected void init(Activity activity, boolean isFullInit) {

	}

	protected String getAppId() {
		// Needs mParaObject to be set; the getter below returns "" when it is null.
		return mParaObject.getString("44088bb26c3b70644d12bb2e9e1904f7");
	}

	protected String getAppKey() {
		return mParaObject.getString("9e67678c35b5821ef6ae6a47c5d73c6d");
	}

	protected String getApplovinSdkKeyHere() {
		if (mParaObject != null)
		{
			return mParaObject.getString("62fe746aa720f7eafe6c38124d679f7d");	
		}
		return "";
	}

	protected void initMain() {

	}

	@Override
	public void myHandleMessage(Message msg) {
		Bundle bundle = msg.getData();
		// Messages without a data bundle are ignored. The bundle goes back to BundleHandler after
		// every handled message, including the 8003 path.
		if (bundle != null) {
			PLAdInterface adObj;
			int what = msg.what;
			if (what == 8003) {
				initMain();
			} else {
				String key_action = bundle.getString(EncodedStrings.KEY_ACTION);
				// Dispatch uses the action string and map key in the bundle, not msg.what; a load
				// is refused and logged until the object reports mIsInit.
				adObj = getAdObj(bundle.getString(EncodedStrings.KEY_MAP_KEY));
				if ((adObj != null) && (key_action != null)) {
					switch (key_action) {
						case "3ead45073e58c775d8635812b7fdee9b":
							adObj.initAd();
							break;
						case "b6962a9b6deb38f1356548cec835a095":
							if (adObj.mIsInit) {
								adObj.loadAd();
							} else {
								fd.Logger.error("pl_ad", new Exception(adObj.mMapKey + " Not initialized yet"));
							}
							break;
						case "61e00decb73804f588d106cf506ea330":
							adObj.OnAdShowFailed();
							break;
						case "9921f7ac99289bd94429936e7ffd6555":
							adObj.setAdStatus(PLAdsStatus.Ad_None);
							break;
						case "4df1a39791c20ab5e2b8ff722b9a6ae3":
							adObj.CheckStatus();
							break;
						default:
							break;
					}
				}
			}
			BundleHandler.recycle(bundle);
		}
	}

	public void removeMessages(String action, int adType) {
		// Must match the what computed in sendMessageDelayed, e.g. load base 192000 plus type 3
		// gives 192003. The index is not part of it, so this cancels pending messages for every
		// object of that type.
		int what = adType + getWhatValue(action);
		ServiceRegistry.getHandler().removeMessages(what);
	}
	/**
	 * Posts a bare what code with no bundle, for codes like 8003 that myHandleMessage handles
	 * without a map key or action.
	 */
	public void sendMessageDelayed(int what, long delayMillis) {
		ServiceRegistry.getHandler().sendEmptyMessageDelayed(what, delayMillis);
	}

	public void sendMessageDelayed(Bundle bundle, int adType, long delayMillis) {
		// A null bundle is ignored, and a bundle without an action is logged and never posted.
		if (bundle != null) {
			Message msg = Message.obtain();
			String actionType = bundle.getString(EncodedStrings.KEY_ACTION);
			if (actionType != null) {
				msg.what = getWhatValue(actionType) + adType;
				msg.setData(bundle);
				ServiceRegistry.getHandler().sendMessageDelayed(msg, delayMillis);
			} else {
				fd.Logger.error("pl_ad",new Exception("SendMessageDelayed actionName is null"));
			}
		}
	}
	// 每个动作对应一个 what 基数，发送时再加上广告类型
	protected int getWhatValue(String actionName) {
		// Bases are 1000 apart, so ad types below 1000 keep each action's codes distinct; unknown
		// actions share the 190000 base.
		switch (actionName) {
			case "4df1a39791c20ab5e2b8ff722b9a6ae3":
				return 194000;
			case "9921f7ac99289bd94429936e7ffd6555":
				return 193000;
			case "61e00decb73804f588d106cf506ea330":
				return 195000;
			case "b6962a9b6deb38f1356548cec835a095":
				return 192000;
			case "3ead45073e58c775d8635812b7fdee9b":
				return 191000;
			default:
				return 190000;
		}
	}
	public void sendMessageDelayed(String mapKey, String key_actionName, int adType, long delayMillis) {
		// The pooled bundle passes to the handler, which recycles it in myHandleMessage.
		Bundle bundle = BundleHandler.obtain();
		bundle.putString(EncodedStrings.KEY_MAP_KEY, mapKey);
		bundle.putString(EncodedStrings.KEY_ACTION, key_actionName);
		sendMessageDelayed(bundle, adType, delayMillis);
	}
	protected void trackAdRevenue(String monetizationNetwork, int type, String currencyCode, String currencyCode_micro, double revenue, long revenue_micro,
	String adUnitId, String networkName, String placeId) {
		// The pooled record is filled, given to the "pl_singular" adapter when one is registered,
		// passed to the dispatcher channel either way, and recycled once both calls return.
		final PLAdRevenueData adRevenueData = PLAdRevenueData.Create();
		adRevenueData.eventType = "AdRevenue";
		adRevenueData.adPlatform = monetizationNetwork;
		adRevenueData.currency = currencyCode;
		adRevenueData.currency_micro = currencyCode_micro;
		adRevenueData.revenue = revenue;
		adRevenueData.revenue_micro = revenue_micro;
		adRevenueData.adUnitId = adUnitId;
		// Types not listed here leave adType unset.
		switch (type) {
			case 1, 2 -> adRevenueData.adType = "Banner";
			case 3 -> adRevenueData.adType = "Interstitial";
			case 4 -> adRevenueData.adType = "Rewarded";
			case 5, 8 -> adRevenueData.adType = "Native";
			case 7 -> adRevenueData.adType = "App Open";
		}
		adRevenueData.mAdPlaceId = placeId;
		adRevenueData.networkName = networkName;
		final AdapterEntry adapterBase = ServiceRegistry.getPluginManager().getAdapterEntry("pl_singular");
		if (adapterBase != null) {
			adapterBase.trackAdRevenue(adRevenueData);
		}
		ServiceRegistry.getDispatcher().invoke(ChannelType.OppoTrackMgr, "f007774de6d21fffa634f96f0790ab0a", adRevenueData);
		adRevenueData.Recycle();
	}
}
