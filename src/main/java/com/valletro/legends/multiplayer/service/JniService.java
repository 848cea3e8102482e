/*
 * Provides static entry points, by their names meant for native game code, that forward to the
 * pl_ad ad base, the app activity, the payment bridge or analytics. init must run first: it
 * registers the singleton as its own SdkDelegate and stores the activity, which the
 * activity-backed methods use directly. Boolean queries are answered as the strings "1" and "0".
 * Several methods have empty bodies or return fixed values.
 */
package com.valletro.legends.multiplayer.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;
import com.pl.ad.base.PLAdSimpleBase;
import com.pl.jni.SdkDelegate;
import com.pl.util.PLBundle;

import ec.ShareManager;
import ed.VibrationUtil;

import lc.ServiceRegistry;

import mc.ChannelType;

import yc.PaymentBridge;

public class JniService extends SdkDelegate {

    public static boolean isDebug = false;

    /**
     * Created at class load; init makes it its own delegate.
     */
    @SuppressLint("StaticFieldLeak")
    private static final JniService instance = new JniService();



    @SuppressLint("StaticFieldLeak")
    private static BaseAppActivity appActivity;

    /**
     * Prefers the pl_ad ad base, which gets only the type and name. Only when that is absent does
     * the activity get the call, together with cwd and cwdc; if init has stored no activity,
     * nothing happens.
     */
    public static void showAd(int adType, String adName, int cwd, int cwdc) {
        PLAdSimpleBase ad = ServiceRegistry.adapters().getAdBase("pl_ad");
        if (ad != null) {
            ad.showAd(adType, adName);
        } else {
            if (appActivity != null)
                appActivity.showAd(adType, adName, cwd, cwdc);
        }
    }

    /**
     * Returns false when no ad base is registered.
     */
    public static boolean checkAd(int adType, String adName) {
        PLAdSimpleBase ad = ServiceRegistry.adapters().getAdBase("pl_ad");
        return ad != null && ad.checkAD(adType, adName);
    }

    public static void onLoadAD(int adType, String adName) {
        PLAdSimpleBase ad = ServiceRegistry.adapters().getAdBase("pl_ad");
        if (ad != null) {
            ad.onLoadAD(adType, adName);
        }
    }

    public static void closeAd(int adType) {
        PLAdSimpleBase ad = ServiceRegistry.adapters().getAdBase("pl_ad");
        if (ad != null) {
            ad.closeAd(adType);
        }
    }

    public static void init(BaseAppActivity activity) {
        instance.setDelegate(instance);
        appActivity = activity;

    }

    public static void initSdk(int a) {
        appActivity.initSdk();
    }

    private static void setShareCallBack() {
        ShareManager.setCallback();
    }

    public static void hideLogo() {
        appActivity.hideLogo();
    }

    public static void buy(String paramString, float paramFloat) {
    }

    public static void toShare(String title, String text, String photoName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public static void bonus(int secodes, int sound) {
    }

    /**
     * The argument is ignored; the answer depends only on the activity.
     */
    public static String isDebugWindowOn(String paramString) {
        return appActivity.isDebugWindowOn() ? "1" : "0";
    }

    public static String GetDeviceIdAS() {
        return "";
    }

    public static String isinAppBuy(String paramString) {
        return appActivity.isinAppBuy() ? "1" : "0";
    }

    public static String isGMBtnOn(String paramString) {
        return appActivity.isGMBtnOn() ? "1" : "0";
    }

    public static void PaymentReturnData(String strPaymentData) {
        PaymentBridge.notifyReturnData(strPaymentData);
    }

    public static void pushUserData(String strUserData) {
        PaymentBridge.pushData(strUserData);
    }

    public static void onLogin(int a) {
        ServiceRegistry.analytics().logEvent(ChannelType.GPGames, "4a9875489b856f65bf29a3670a8f7211");
    }

    @Deprecated
    public static boolean getADStatus(int typeId) {
        return false;
    }

    public static void downloadApp(String appUrl) {

    }

    public static void crossEvent(int type, int index) {

    }

    public static void buylyCatchException(String stackTrace) {

    }

    public static boolean isVisitor() {
        return true;
    }

    public static void vibrate(int duration) {
        VibrationUtil.vibrate(appActivity, duration);
    }

    public static void setPlayerLevel(int level) {
    }


    @Override
    public void onEventCount(String event, PLBundle data) {
    }

    @Override
    public void toPay(int case_value, int charge_value) {
    }

    public static void setUserLevelAndroid(int level) {
    }

    /**
     * Dispatches on the name string. Only one name is handled, by copying data to the clipboard;
     * any other name is ignored.
     */
    @Override
    public void customMethod(String name, String data) {
        switch (name) {
            case "20f8f95d83329881263e50e60d190b7b":
                appActivity.copyTextToClipboard(data);
                break;

        }
    }
}
