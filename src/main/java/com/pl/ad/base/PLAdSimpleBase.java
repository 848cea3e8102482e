/*
 * Gives every ad entry point a default, so a platform overrides only what it serves. The PLAdParam
 * showAd forwards to showConfigAd, and both checks answer false. setParaObject copies the
 * platform's own section of the app config into mParaObject.
 */
package com.pl.ad.base;

import com.alibaba.fastjson2.JSONObject;
import com.pl.ad.data.PLAdParam;
import com.pl.adapter.PLAdapterBase;

import lc.ServiceRegistry;

/**
 * Ad module entry points the game and PLAdManager call. The defaults do nothing and report no ad;
 * an ad platform overrides the ones it serves.
 */
public abstract class PLAdSimpleBase extends PLAdapterBase {

    /**
     * One-time setup of the ad module, run before its first use.
     */
    protected void init() {
    }

    public void showAd(int type, String placeId) {
    }

    public void showAd(PLAdParam p) {
        // Routes to showConfigAd, so overriding showConfigAd covers both ways in.
        showConfigAd(p);
    }

    public void showConfigAd(PLAdParam p) {
    }

    public boolean checkAD(int type, String placeId) {
        return false;
    }

    public boolean checkConfigAd(PLAdParam p) {
        return false;
    }

    public void closeAd(int type) {
    }

    public void closeConfigAd(PLAdParam p) {
    }

    public void onLoadAD(int type, String placeId) {
    }

    public void onLoadConfigAd(PLAdParam p) {
    }

    /**
     * Reads the platform parameters from the app config. Null when there is no config or no such
     * key.
     */
    protected void setParaObject(String key) {
        // The config is fetched from the registry on every call, so a call made after the config
        // loads sees it.
        JSONObject config = ServiceRegistry.getConfigManager().getConfig();
        mParaObject = config == null ? null : config.getJSONObject(key);
    }
}
