/*
 * Keeps named adapters in one concurrent map and returns them cast to the type each caller asks
 * for. Unknown names give null, and a stored object of another type makes the cast throw
 * ClassCastException. Optional modules are reached by reflection, by calling a static getInstance
 * on a class name, and hasLocationMgr reports whether that call returned non-null.
 * getFirebaseAdapter and getPaymentChannel cache their first non-null lookup, so a later
 * registration under those names is not picked up once a value is cached.
 */
package com.pl.adapter;

import android.app.Activity;

import com.pl.ad.base.PLAdBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.pay.BasePayManager;

import adapter.AdapterEntry;
import adapter.AdapterResult;

import cc.FirebaseAdapter;

import ed.ReflectUtil;

/**
 * 广告接口适配者管理器
 */
public class AdapterManager {
	BasePayManager paymentChannel;
	FirebaseAdapter firebaseAdapter;
	String instanceMethodName = "getInstance";
	private final ConcurrentHashMap adapterMap = new ConcurrentHashMap();

	public void registerAdapter(String name, PLAdapterBase adapter) {
		adapterMap.put(name, adapter);
	}

	public AdapterEntry getAdapterEntry(String name) {
		if(adapterMap.containsKey(name)){
			return (AdapterEntry) adapterMap.get(name);
		}
		return null;
	}

	public boolean hasLocationMgr() {
		return ReflectUtil.invokeStatic("com.pl.location.LocationMgr",instanceMethodName) != null;
	}

	public PLAdBase getAdBase(String name) {
		if (adapterMap.containsKey(name)) {
			return (PLAdBase) adapterMap.get(name);
		}
		return null;
	}

	public PLAdapterBase getBaseAdapter(String name) {
		if (adapterMap.containsKey(name)) {
			return (PLAdapterBase) adapterMap.get(name);
		}
		return null;
	}

	public Map getAdapterMap() {
		return adapterMap;
	}



	public void onActivityAttached(Activity activity) {
	}

	/**
	 * google play service
	 */
	public void initGooglePlay() {
		ReflectUtil.invokeStatic("com.pl.google.PLGooglePlayCoreMgr",instanceMethodName);
	}

	public void initGoogleGames() {
		ReflectUtil.invokeStatic("com.pl.google.GoogleGamesMgr",instanceMethodName);
	}

	public void initLocalNotification() {
		// Only a non-null reflected instance is registered, under the key "pl_localNotification".
		PLAdapterBase localnotificationAdapter = (PLAdapterBase) ReflectUtil.invokeStatic("com.push.service.LocalNotification",instanceMethodName);
		if (localnotificationAdapter != null) {
			adapterMap.put("pl_localNotification", localnotificationAdapter);
		}
	}

	public void initPerformance() {
		ReflectUtil.invokeStatic("com.pl.firebase.core.perf.PLFBPerformance",instanceMethodName);
	}

	public FirebaseAdapter getFirebaseAdapter() {
		// A null lookup is not cached, so the next call searches the map again.
		if (firebaseAdapter == null) {
			firebaseAdapter = findFirebaseAdapter("pl_firebase");
		}
		return firebaseAdapter;
	}

	public FirebaseAdapter findFirebaseAdapter(String name) {
		if (adapterMap.containsKey(name)) {
			return (FirebaseAdapter) adapterMap.get(name);
		}
		return null;
	}

	public AdapterResult recycleAdapter(String name) {
		if (adapterMap.containsKey(name)) {
		}
		return null;
	}

	public BasePayManager getPaymentChannel() {
		if (paymentChannel == null) {
			// Google Pay is checked first: if both keys are present it wins with channelType 2,
			// otherwise the Amazon entry gets channelType 3. With neither, null is returned and
			// the lookup is retried on the next call.
			if (adapterMap.containsKey("pl_google_pay")) {
				paymentChannel = (BasePayManager) adapterMap.get("pl_google_pay");
				paymentChannel.channelType = 2;
			} else if (adapterMap.containsKey("pl_amazon_appstrore")) {
				paymentChannel = (BasePayManager) adapterMap.get("pl_amazon_appstrore");
				paymentChannel.channelType = 3;
			}
		}
		return paymentChannel;
	}
}
