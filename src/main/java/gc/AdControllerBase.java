/*
 * Shared load and show state for ad controllers. Subclasses call the on* hooks from the ad SDK's
 * callbacks. Each hook updates the loaded, loading and status flags, then sends one analytics
 * event tagged with this ad's unit id. Load timing runs from onLoadBefore to the load result, so
 * those must be called in that order for the duration to hold. tryLoadAd uses mIsLoading to stop
 * overlapping loads, and only a load result clears that flag.
 */
package gc;

import android.app.Activity;

import com.pl.ad.PLAdsStatus;
import com.pl.ad.base.PLAdInterface;
import com.pl.ad.data.PLAdAnalytics;
import com.pl.model.PLParamAd;

import ed.TimeUtils;

import lc.ServiceRegistry;

/**
 * Base of the MAX ad controllers. The SDK callbacks of a controller go through these hooks, which
 * keep the load and show state and send the ad analytics events. The controllers notify the
 * listener themselves, so the hooks never do.
 */
public abstract class AdControllerBase extends PLAdInterface {
    /**
     * True from the moment a load is requested until the SDK answers it.
     */
    protected boolean mIsLoading;
    protected long mShowTime;
    /**
     * Start of the current SDK load, in epoch milliseconds; every load result measures its
     * duration from here.
     */
    private long loadStart;

    public AdControllerBase(Activity activity, PLParamAd paramAd, int type) {
        super(activity, paramAd, type);
    }

    /**
     * The unit id of this ad's own scene entry. mParamAd2 is only used by the adapter loaders.
     */
    protected String getAdUnitId() {
        return mParamAd.Value;
    }

    protected void onLoad() {
        mIsLoading = true;
        // -1 marks the value and duration as not applicable, a convention every hook below
        // follows.
        analytics("load", "", "", -1, -1);
    }

    /**
     * Marks the start of the SDK's own load, from which the load duration is measured.
     */
    protected void onLoadBefore() {
        loadStart = TimeUtils.currentTimeMillis();
    }

    protected void onAdSdkLoaded(String network) {
        mIsLoaded = true;
        mIsLoading = false;
        // The duration is now minus loadStart. For example, a load started at 10000 and answered
        // at 12500 reports 2500 ms.
        analytics("load_success", network, "", -1, TimeUtils.currentTimeMillis() - loadStart);
    }

    protected void onAdSdkLoadFailed(String code, String msg) {
        mIsLoaded = false;
        mIsLoading = false;
        // The reason joins the code and message with a colon, so code "204" and message "No fill"
        // give "204:No fill".
        analytics("load_fail", "", code + ":" + msg, -1, TimeUtils.currentTimeMillis() - loadStart);
    }

    protected void onAdShow() {
        analytics("show", "", "", -1, -1);
    }

    protected void onAdShowReady() {
        analytics("show_ready", "", "", -1, -1);
    }

    protected void onAdSdkImpression(String network, double value) {
        // The numeric value goes into the event unchanged; no duration is sent.
        analytics("impression", network, "", value, -1);
    }

    /**
     * The ad is used up and no longer showing, so a later show is not taken for a running one.
     */
    protected void onSdkImpressionFailed(String network, String code, String msg) {
        mAdStatus = PLAdsStatus.Ad_None;
        mIsLoaded = false;
        analytics("show_fail", network, code + ":" + msg, -1, -1);
    }

    protected void onAdSdkClick(String network) {
        analytics("click", network, "", -1, -1);
    }

    protected void onAdSdkClose(String network) {
        onAdSdkClose(network, false);
    }

    /**
     * A closed full-screen ad is used up until the next load.
     */
    protected void onAdSdkClose(String network, boolean rewarded) {
        mAdStatus = PLAdsStatus.Ad_Close;
        mIsLoaded = false;
        // A value of 1 marks a close after a reward and -1 any other close; the one-argument form
        // always sends -1.
        analytics("close", network, "", rewarded ? 1 : -1, -1);
    }

    protected void onAdSdkRewarded(String network) {
        analytics("reward", network, "", -1, -1);
    }

    /**
     * Analytics only: the revenue itself reaches the attribution trackers through
     * MaxAdapter.dispatchEvent.
     */
    protected void onAdSdkRevenue(String network, double revenue) {
        analytics("revenue", network, "", revenue, -1);
    }

    protected void onAdClose() {
        // Unlike onAdSdkClose, this leaves the status and loaded flags as they are and sends no
        // network name.
        analytics("close", "", "", -1, -1);
    }

    /**
     * True while this ad is showing.
     */
    protected boolean isShowing() {
        return mAdStatus == PLAdsStatus.Ad_Show;
    }

    /**
     * No new-user rule applies to these ads.
     */
    protected boolean checkNewUser() {
        return false;
    }

    /**
     * No cooldown of its own; the remote CdTime is checked by PLAdManager.
     */
    protected boolean checkCd() {
        return true;
    }

    /**
     * Schedules a load through the "pl_ad" base after delayMs (a negative delay means now). A
     * request while another load is pending or running is dropped.
     */
    protected void tryLoadAd(long delayMs) {
        // This is also true between onLoad and the SDK's answer, so a load already under way
        // blocks a new request.
        if (mIsLoading) {
            return;
        }
        // Set before scheduling, so a second call within the delay is dropped. It stays true until
        // onAdSdkLoaded or onAdSdkLoadFailed runs.
        mIsLoading = true;
        // Math.max turns a negative delay into 0, so -5 sends immediately. The message carries
        // mMapKey and mType along with the fixed action string.
        ServiceRegistry.getPluginManager().getAdBase("pl_ad").sendMessageDelayed(mMapKey, "b6962a9b6deb38f1356548cec835a095", mType, Math.max(0, delayMs));
    }

    private void analytics(String type, String network, String reason, double value, long duration) {
        // Every event carries this ad's unit id from getAdUnitId, plus an empty fourth field.
        PLAdAnalytics.Analytics(type, getAdUnitId(), network, "", reason, value, duration);
    }
}
