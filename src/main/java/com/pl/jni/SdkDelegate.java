/*
 * Provides the game-side hook object through one static slot: setDelegate installs an instance,
 * getDelegate returns it, and callers then invoke the overridable hooks. The slot is a plain
 * static field with no synchronisation. Java therefore does not guarantee that a delegate set on
 * one thread is seen by another without other synchronisation.
 */
package com.pl.jni;

import com.pl.util.PLBundle;

import com.unity3d.player.UnityPlayer;

/**
 * The game-side delegate behind PLJniService. Every hook is a no-op or returns "" unless a
 * subclass overrides it; only UnitySendMessage does work by default, handing the message to the
 * engine.
 */
public class SdkDelegate {

    /**
     * A second setDelegate replaces the first, so the process holds one delegate at a time.
     */
    private static SdkDelegate delegate;

    /**
     * When true, PLJniService.showAd hands ads to showAD here instead of the ad manager.
     */
    public boolean IsShowAdCustomize = false;

    public static void setDelegate(SdkDelegate sdkDelegate) {
        delegate = sdkDelegate;
    }

    /**
     * Null until setDelegate has run.
     */
    public static SdkDelegate getDelegate() {
        return delegate;
    }

    public void InitSdk(int sleepTime) {
    }

    public void UnitySendMessage(String gameObject, String functionId, String msg) {
        // Passes the three strings through unchanged. A subclass that overrides this without
        // calling super stops messages from reaching the engine.
        UnityPlayer.UnitySendMessage(gameObject, functionId, msg);
    }

    public String getLeaderBoardId(int type) {
        return "";
    }

    public void customMethod(String method, String data) {
    }

    public void customMethod(String method, String data, String json) {
    }

    public String customMethodByString(String method, String data) {
        return "";
    }

    public String customMethodByString(String channel, String action, String data) {
        return "";
    }

    public void onEventCount(String eventName, PLBundle bundle) {
    }

    public void toPay(int goodsID, int payIndex) {
    }

    public void showAD(int advType, String gameObject) {
    }

    public void showAD(int advType, String gameObject, int phase, int posID) {
    }
}
