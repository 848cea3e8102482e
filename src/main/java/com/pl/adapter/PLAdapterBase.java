/*
 * Serves as the base for platform adapters: it reaches the current Activity and Application
 * through ServiceRegistry, builds a channel suffix, and declares empty lifecycle and message hooks
 * that subclasses override as needed. initInternalLibraryHasExecution only forwards to
 * initActivity.
 */
package com.pl.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson2.JSONObject;

import lc.ServiceRegistry;

import ed.StringUtils;

public abstract class PLAdapterBase extends AdapterLogBase {

	protected JSONObject mParaObject;

	protected boolean isInit = false;

	protected String mParameterChannel = "";

	private String mParameter = "";


	protected boolean _isDebug;

	public Activity getActivity() {
		return ServiceRegistry.app().getActivity();
	}

	public Application getApplication() {
		return ServiceRegistry.app().getApplication();
	}

	/**
	 * The suffix is built once and cached: a channel of "gp" gives "_gp" and an empty channel
	 * gives "_", so changing mParameterChannel later has no effect.
	 */
	protected String getParameterChannel() {
		if (StringUtils.isEmpty(mParameter)) {
			mParameter = "_" + mParameterChannel;
		}
		return mParameter;
	}

	public void initInternalLibraryHasExecution() {
		initActivity();
	}

	public com.alibaba.fastjson2.JSONObject paraObject() {
		return mParaObject;
	}

    protected void initApplication() {}

	protected void initActivity() {
	}

	protected void initSdk() {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

    public void onResume() {}
	public void onResume(Bundle bundle) {
	}

	public void myHandleMessage(Message msg) {
	}

	public void handlePushData(boolean isPushData) {
	}
}
