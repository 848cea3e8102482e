/*
 * Routes ad check, show and close requests, given as parsed strings or plain numbers, to the
 * "pl_ad" ad library, gated by per-placement rules that arrive from remote config. AddAdObject
 * fills two maps, one keyed by placement id and one by type and index, and noteAdData updates each
 * entry's show count and last-show time. Every request may first have its type swapped by
 * checkCanReplaceAdType. checkAdStatus then applies status, count limit, protection period and
 * cooldown, and sets isRemoteAd, which its caller reads right after. Showing can be deferred
 * behind a consent dialog, with a cloned parameter cached until the consent callback replays it.
 */
package com.pl.ad;

import android.app.Activity;

import com.alibaba.fastjson2.JSON;
import com.pl.ad.base.PLAdBase;
import com.pl.ad.base.PLAdSimpleBase;
import com.pl.ad.data.PLAdCondition;
import com.pl.ad.data.PLAdConfigData;
import com.pl.ad.data.PLAdInfo;
import com.pl.ad.data.PLAdObject;
import com.pl.ad.data.PLAdParam;
import com.pl.base.PLAdHostBase;
import com.pl.util.PLBundle;

import app.constants.CallResult;
import app.constants.ChannelKey;
import app.constants.EncodedStrings;

import ed.AppInfo;
import ed.Analytics;
import ed.ReflectUtil;

import fd.Logger;

import hc.ConsentCallback;

import lc.ServiceRegistry;

import mc.ChannelType;

import wc.ObjectParser;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PLAdManager {
    //广告基础处理
    PLAdBase mAdBase;
    //线上广告列表
    private final Map<String, PLAdObject> mRemoteConfigAdObjectHandlers = new HashMap<>();
    //线上广告分组广告列表
    private final Map<String, PLAdObject> mAdObjectGroupHandlers = new HashMap<>();
    //缓存的广告调用数据
    private PLAdParam _adData;
    //是否是线上广告
    private boolean isRemoteAd = false;

    public void init() {

    }

    /**
     * Maps a numeric ad type to the label used in logs. Any unlisted code falls through to its
     * decimal text, so 999 returns "999".
     */
    public static String GetAdTypeName(int type) {
        switch (type) {
            case 2 -> {
                return "banner";
            }
            case 3 -> {
                return "int";
            }
            case 4 -> {
                return "reward";
            }
            case 11 -> {
                return "Interactive";
            }
            case 1 -> {
                return "bannerTop";
            }
            case 16 -> {
                return "collapsibleBanner";
            }
            case 17 -> {
                return "collapsibleBannerTop";
            }
            case 5 -> {
                return "native";
            }
            case 6 -> {
                return "fullScreen";
            }
            case 7 -> {
                return "splash";
            }
            case 8 -> {
                return "bannerNative";
            }
            case 9 -> {
                return "bannerNativeTop";
            }
            case 100 -> {
                return "crossCard";
            }
            case 101 -> {
                return "crossFolder";
            }
            case 102 -> {
                return "crossIcon";
            }
            case 103 -> {
                return "crossIcons";
            }
            case 104 -> {
                return "crossFloat";
            }
            case 201 -> {
                return "IAIcon";
            }
            case 202 -> {
                return "IAInteractive";
            }
            case 203 -> {
                return "IAWall";
            }
            case 12 -> {
                return "reward-int";
            }
            case 13 -> {
                return "native-int";
            }
            case 14 -> {
                return "graphic-int";
            }
        }
        return String.valueOf(type);
    }

    /**
     * Lazily fetches the ad library from the plugin registry. While the registry returns null,
     * every call asks again, and callers must handle null.
     */
    public PLAdBase getAdBase() {
        if (this.mAdBase == null) {
            this.mAdBase = ServiceRegistry.getPlugins().getAdBase("pl_ad");
        }
        return this.mAdBase;
    }

    /**
     * Tries ObjectParser in mode 7 first and falls back to fastjson2 when that returns null. The
     * parsed object is not recycled, unlike the pooled objects built in the int overloads.
     */
    public boolean checkConfigAd(String adArgs) {
        Logger.debug("pl_ad", "checkConfigAd: ", adArgs);
        PLAdParam adParam = (PLAdParam) ObjectParser.parse(adArgs, 7, PLAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(adArgs, PLAdParam.class);
        }
        return onCheckConfigAd(adParam);
    }

    public boolean checkConfigAd(PLAdParam adParam) {
        return onCheckConfigAd(adParam);
    }

    /**
     * Builds a pooled parameter and recycles it once the check finishes. The result must be read
     * before Recycle, because checkCanReplaceAdType may have changed mType in place.
     */
    public boolean checkAd(int adType, String adPlaceId) {
        PLAdParam adParam = PLAdParam.Create();
        adParam.mType = adType;
        adParam.mCpPlaceId = adPlaceId;
        boolean isShowAd = onCheckConfigAd(adParam);
        adParam.Recycle();
        return isShowAd;
    }

    public void showConfigAd(String adArgs) {
        Logger.debug("pl_ad", "showConfigAd: ", adArgs);
        PLAdParam adParam = (PLAdParam) ObjectParser.parse(adArgs, 7, PLAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(adArgs, PLAdParam.class);
        }
        onShowConfigAd(adParam);
    }

    /**
     * Fire-and-forget form: the boolean from onShowConfigAd is dropped. The pooled parameter is
     * recycled after the call, which is why the consent path clones it instead of keeping this
     * reference.
     */
    public void showAd(int adType, String adPlaceId) {
        PLAdParam adParam = PLAdParam.Create();
        adParam.mType = adType;
        adParam.mCpPlaceId = adPlaceId;
        onShowConfigAd(adParam);
        adParam.Recycle();
    }

    /**
     * Same as the two-argument form, but also carries a screen position into the parameter for
     * placements that use one.
     */
    public void showAd(int adType, String adPlaceId, int posX, int posY) {
        PLAdParam adParam = PLAdParam.Create();
        adParam.mType = adType;
        adParam.mCpPlaceId = adPlaceId;
        adParam.mPosX = posX;
        adParam.mPosY = posY;
        onShowConfigAd(adParam);
        adParam.Recycle();
    }

    public boolean showConfigAd(PLAdParam adParam) {
        return onShowConfigAd(adParam);
    }

    public void closeConfigAd(PLAdParam adParam) {
        OnCloseConfigAd(adParam);
    }

    /**
     * Only the type is set, so the placement id stays at whatever PLAdParam.Create leaves.
     * checkCanReplaceAdType therefore finds a remote entry only if one exists under that id.
     */
    public void closeAd(int adType) {
        PLAdParam adParam = PLAdParam.Create();
        adParam.mType = adType;
        OnCloseConfigAd(adParam);
        adParam.Recycle();
    }

    public void closeConfigAd(String adArgs) {
        Logger.debug("pl_ad", "closeConfigAd: ", adArgs);
        PLAdParam adParam = (PLAdParam) ObjectParser.parse(adArgs, 7, PLAdParam.class);
        if (adParam == null) {
            adParam = JSON.parseObject(adArgs, PLAdParam.class);
        }
        OnCloseConfigAd(adParam);
    }

    public void onLoadAd(int adType, String cpPlaceId) {

    }

    /**
     * Call after an ad is shown. It advances the count that checkAdStatus compares against Total
     * and stamps the time used for the cooldown.
     */
    public void noteAdData(int adType, String cpPlaceId) {
        PLAdObject adObject = this.mRemoteConfigAdObjectHandlers.get(cpPlaceId);
        if (adObject == null) {
            Logger.info("pl_ad", "NoteAdData Ad does not exist " + cpPlaceId);
            return;
        }
        // A Total of 9999 means unlimited. The count is neither advanced nor saved, matching the
        // limit check in checkAdStatus. Otherwise the count is written to Analytics under "Ad_"
        // plus the placement id, so AddAdObject can restore it later.
        if (adObject.mAdConfigData.Total != 9999) {
            adObject.mCount++;
            Analytics.putInt("Ad_" + cpPlaceId, adObject.mCount);
        }
        // The last-show time, which drives the cooldown, is set only for types 3, 4, 12, 13 and
        // 14. It lives on the PLAdObject and is not written to Analytics here.
        if ((adType == 3) ||
                (adType == 4) ||
                (adType == 12) ||
                (adType == 13) ||
                (adType == 14)) {
            adObject.mLastTime = System.currentTimeMillis();
        }

    }

    public boolean checkRemoteAd(String cpPlaceId) {
        if (!this.mRemoteConfigAdObjectHandlers.isEmpty()) {
            return this.mRemoteConfigAdObjectHandlers.containsKey(cpPlaceId);
        }
        return false;
    }

    /**
     * Parses one placement config. A known placement gets its config replaced but keeps its count
     * and last time. A new one starts from the count saved under "Ad_" plus its id. Parse or
     * access failures are logged and swallowed, so a bad entry leaves both maps unchanged.
     */
    public void AddAdObject(String adObjectData) {
        try {
            PLAdConfigData cfg = JSON.parseObject(adObjectData, PLAdConfigData.class);
            if (this.mRemoteConfigAdObjectHandlers.containsKey(cfg.CpPlaceId)) {
                PLAdObject adObject = this.mRemoteConfigAdObjectHandlers.get(cfg.CpPlaceId);
                if (adObject != null) {
                    adObject.mAdConfigData = cfg;
                }
            } else {
                var adObject = new PLAdObject();
                adObject.mAdConfigData = cfg;
                adObject.mCount = Analytics.getInt("Ad_" + adObject.mAdConfigData.CpPlaceId);
                this.mRemoteConfigAdObjectHandlers.put(adObject.mAdConfigData.CpPlaceId, adObject);

                // Group key built from type and index. With type 3 and index 0 it is "3_0", which
                // getAdObjectByIdx(3, 0) later rebuilds to find this object.
                var key = adObject.mAdConfigData.AdType + "_" + adObject.mAdConfigData.AdIdx;
                if (!this.mAdObjectGroupHandlers.containsKey(key)) {
                    this.mAdObjectGroupHandlers.put(key, adObject);
                }
            }
        } catch (Exception ex) {
            Logger.exception("pl_ad", ex);
        }
    }

    public PLAdObject GetAdObject(String cpPlaceId) {
        return this.mRemoteConfigAdObjectHandlers.get(cpPlaceId);
    }

    public PLAdObject getAdObjectByIdx(int type, int idx) {
        var key = type + "_" + idx;
        return this.mAdObjectGroupHandlers.get(key);
    }


    public void setAllData() {
        String key = "";
        if (!this.mRemoteConfigAdObjectHandlers.containsKey(key)) {
            var adObject = new PLAdObject();
            adObject.mAdConfigData = JSON.parseObject("", PLAdConfigData.class);
            adObject.mCount = Analytics.getInt("Ad_" + key);
            this.mRemoteConfigAdObjectHandlers.put(key, adObject);
        }
    }

    /**
     * Type 3 is logged as the interstitial event, and every other type as the video event. The
     * pooled bundle is recycled after tracking, so the channel must not keep it.
     */
    public static void adTrack(int type, String cpPlaceId, String source) {
        String evtName = "game_ad_video";
        if (type == 3) {
            evtName = "game_ad_interstitial";
        }

        PLBundle bundle = PLBundle.obtain(EncodedStrings.KEY_SOURCE, source);
        bundle.put(EncodedStrings.KEY_AD_ID, cpPlaceId);
        ServiceRegistry.getChannels().track(ChannelType.DataTower, "0280679d640300dca50c7702d809d3fd", evtName, bundle);
        bundle.recycle();
    }


    boolean onCheckConfigAd(PLAdParam adParam) {
        // White-package builds report every ad as available, before the null check and before any
        // tracking or remote rules.
        if (AppInfo.getChannel().equals(ChannelKey.WhitePackage.getKey())) {
            //白包，统一显示
            return true;
        }
        if (adParam == null) {
            return false;
        }
        if (adParam.mType == 3 || adParam.mType == 4) {
            adTrack(adParam.mType, adParam.mCpPlaceId, "trigger");
        }
        // May change adParam.mType in place, so the caller's object can carry a different type
        // after this call.
        PLAdParam param = checkCanReplaceAdType(adParam);

        if (this.getAdBase() != null) {
            // Placements that pass the remote rules still need the library to confirm fill.
            // Placements that fail the rules are refused outright only when they exist in remote
            // config, as isRemoteAd shows. Unconfigured placements fall through to the plain
            // library check.
            if (checkAdStatus(param)) {
                return this.getAdBase().checkConfigAd(param);
            }
            if (isRemoteAd) {
                Logger.info("Ad not filling well！" + param.mCpPlaceId);
                return false;
            }
            return this.getAdBase().checkConfigAd(param);
        }

        return false;
    }

    /**
     * Dispatch by type after a possible swap: 401 goes to the "pl_appluck" plugin, 301–399 and
     * 100–104 do nothing, and all other types go through the remote rules to showConfigAd2. Only
     * showConfigAd2 and the white-package test path can return true.
     */
    boolean onShowConfigAd(PLAdParam adParam) {
        if (adParam == null) {
            return false;
        }
        PLAdParam param = checkCanReplaceAdType(adParam);
        if (param.mType == 401) {
            var ad = (PLAdSimpleBase) ServiceRegistry.getPlugins().get("pl_appluck");
            if (ad != null) {
                ad.showAd(param);
            }
        } else if ((param.mType >= 301 && param.mType <= 399)) {
            //不在此处理
        } else if ((param.mType >= 100 && param.mType <= 104)) {
            //cross
        } else {
            if (this.getAdBase() != null) {
                if (checkAdStatus(param)) {
                    return showConfigAd2(param);
                }
                // A remote placement blocked by its rules is reported to the library as a failure,
                // so listeners still get a callback.
                if (isRemoteAd) {
                    Logger.warn("pl_ad", "Ad not filling well！" + param.mCpPlaceId);
                    this.getAdBase().OnFailed(param.mType, param.mCpPlaceId);
                    return false;
                }
                return showConfigAd2(param);
            } else {
                Logger.error("pl_ad", "Ad lib does not exist ");
                // With no ad library in a white-package build, a successful reward is simulated.
                // The first hook is looked up by reflection; if it is absent, a second hook taking
                // the current activity is tried. True is returned only if neither reflective call
                // throws.
                if (AppInfo.getChannel().equals(ChannelKey.WhitePackage.getKey())) {
                    //测试
                    try {
                        var ad = PLAdInfo.Create();
                        ad.mType = param.mType;
                        ad.mStatus = CallResult.CALL_SUCCESS.getCode();
                        ad.mPlaceId = param.mCpPlaceId;
                        Method m = ReflectUtil.getMethod("com.pl.service.PLPushMessageToUnity", "OnVideoAdReward", PLAdInfo.class);
                        if (m == null) {
                            Logger.error("pl_ad", "not is unity");
                            m = ReflectUtil.getMethod("com.pl.base.PushJniService", "OnVideoAdRewardTest", Activity.class, PLAdInfo.class);
                            if (m != null) {
                                m.invoke(this, ServiceRegistry.getApp().getActivity(), ad);
                            } else {
                                Logger.error("pl_ad", "not get cocos2dx");
                            }
                        } else {
                            m.invoke(this, ad);
                        }

                        PLAdInfo.Recycle(ad);
                        return true;
                    } catch (Exception ex) {
                        Logger.error("pl_ad", ex.getMessage());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Close uses the same type routing as show, so 301–399 and 100–104 are ignored here too.
     */
    void OnCloseConfigAd(PLAdParam adParam) {
        if (adParam == null) {
            return;
        }
        PLAdParam param = checkCanReplaceAdType(adParam);
        if (param.mType == 401) {
            var ad = (PLAdSimpleBase) ServiceRegistry.getPlugins().get("pl_appluck");
            if (ad != null) {
                ad.closeConfigAd(param);
            }
        } else if ((param.mType < 100 || param.mType > 104) && ((param.mType < 301 || param.mType > 399))) {
            if (this.getAdBase() != null) {
                this.getAdBase().closeConfigAd(param);
            }
        }
    }

    //private
    private boolean checkAdStatus(PLAdParam adParam) {
        isRemoteAd = false;
        if (this.mRemoteConfigAdObjectHandlers.containsKey(adParam.mCpPlaceId)) {
            isRemoteAd = true;
            PLAdObject adObject = this.mRemoteConfigAdObjectHandlers.get(adParam.mCpPlaceId);
            if (adObject != null) {
                //过了保护期
                long targetTime = Analytics.getLong(EncodedStrings.KEY_AD_PROTECTION_TIME);
                if (adObject.mAdConfigData.Status == 0) {
                    var msg = "checkAdStatus Ads is closed！ " + adObject.mAdConfigData.toString();
                    Logger.info("pl_ad", msg);
                    ServiceRegistry.getChannels().invoke(ChannelType.PLFBCrashlytics, "73c3ff7f0ea8bd82d02e5fb834f59546", msg);
                    return false;
                }
                //看广告的次数
                if (adObject.mCount >= adObject.mAdConfigData.Total && (adObject.mAdConfigData.Total != 9999)) {
                    var msg = "checkAdStatus Ads have been shown! target =" + adObject.mAdConfigData.Total + "; curCount=" + adObject.mCount;
                    ServiceRegistry.getChannels().invoke(ChannelType.PLFBCrashlytics, "73c3ff7f0ea8bd82d02e5fb834f59546", msg);
                    Logger.info(msg);
                    return false;
                }

                //先判断保护期
                if (targetTime >= ((long) adObject.mAdConfigData.ProtectionTime * 1000)) {
                    //判断CD
                    if (adObject.mLastTime == 0) {
                        // No recorded show yet, so there is no cooldown to wait for.
                        return true;
                    }
                    long elapsedMs = System.currentTimeMillis() - adObject.mLastTime;
                    // CdTime is in seconds. With CdTime 30, an ad shown 12000 ms ago fails (12000
                    // < 30000), and one shown 31000 ms ago passes.
                    if (elapsedMs >= ((long) adObject.mAdConfigData.CdTime * 1000)) {
                        return true;
                    }
                    //ad cd结束before
                    var msg = "checkAdStatus Ad cd! targetCd =" + adObject.mAdConfigData.CdTime + "; curTime=" + elapsedMs;
                    ServiceRegistry.getChannels().invoke(ChannelType.PLFBCrashlytics, "73c3ff7f0ea8bd82d02e5fb834f59546", msg);
                    Logger.info(msg);
                    return false;
                }
            }
        } else {
            var msg = " checkAdStatus RemoteConfig Ads is null！" + "placeId:" + adParam.mCpPlaceId;
            Logger.info("pl_ad", Logger.typeName(adParam.mType), " ", msg);
        }
        return false;
    }

    /**
     * Asks the library directly and skips the remote rules. checkCanReplaceAdType uses it to test
     * a swapped type.
     */
    boolean getCanShowAd(PLAdParam adParam) {
        if (getAdBase() != null) {
            return getAdBase().checkConfigAd(adParam);
        }
        return false;
    }

    /**
     * Replaces each of three placeholder tokens in a condition string with the matching integer
     * from the parameter. If the string is the game-count token followed by ">3" and mGameCount is
     * 5, the result is "5>3". Each token is replaced everywhere it occurs.
     */
    String GetEvaluator(String str, PLAdParam adParam) {
        String key = EncodedStrings.KEY_GAME_COUNT;
        if (str.contains(key)) {
            str = str.replace(key, String.valueOf(getParamByKey(key, adParam)));
        }
        key = EncodedStrings.KEY_ROUND_COUNT;
        if (str.contains(key)) {
            str = str.replace(key, String.valueOf(getParamByKey(key, adParam)));
        }
        key = EncodedStrings.KEY_STAGE;
        if (str.contains(key)) {
            str = str.replace(key, String.valueOf(getParamByKey(key, adParam)));
        }
        return str;
    }

    /**
     * Any key other than the three known tokens yields 0.
     */
    int getParamByKey(String str, PLAdParam adParam) {
        if (Objects.equals(str, EncodedStrings.KEY_GAME_COUNT)) {
            return adParam.mGameCount;
        }
        if (Objects.equals(str, EncodedStrings.KEY_ROUND_COUNT)) {
            return adParam.mRoundCount;
        }
        if (Objects.equals(str, EncodedStrings.KEY_STAGE)) {
            return adParam.mStage;
        }
        return 0;
    }

    private int getParamByKey(PLAdCondition item, PLAdParam adParam) {
        return getParamByKey(item.key, adParam);
    }

    /**
     * Types whose show must first pass the library check in showConfigAd2; for other types, such
     * as banners, that check is skipped.
     */
    private boolean isNeedCheck(PLAdParam adParam) {
        return adParam.mType == 3 || adParam.mType == 14 || adParam.mType == 4
                || adParam.mType == 12 || adParam.mType == 13 || adParam.mType == 7;
    }

    //检测是否可切换广告类型
    boolean getCanReplaceAdType(int adType) {
        return adType == 2 || adType == 1 || adType == 3
                || adType == 9 || adType == 8
                || adType == 13;
    }

    //检测是否可切换广告类型
    PLAdParam checkCanReplaceAdType(PLAdParam adParam) {
        if (!this.mRemoteConfigAdObjectHandlers.isEmpty() && getCanReplaceAdType(adParam.mType) && this.mRemoteConfigAdObjectHandlers.containsKey(adParam.mCpPlaceId)) {
            PLAdObject adObject = this.mRemoteConfigAdObjectHandlers.get(adParam.mCpPlaceId);
            if (adObject == null) {
                return adParam;
            }
            int dstType = adObject.mAdConfigData.AdType;
            //相同return
            if (dstType == adParam.mType) {
                return adParam;
            }
            int curType = adParam.mType;
            if (curType == 2 && dstType == 8) {
                adParam.mType = dstType;
            } else if (curType == 8 && dstType == 2) {
                adParam.mType = dstType;
            } else if (curType == 1 && dstType == 9) {
                adParam.mType = dstType;
            } else if (curType == 9 && dstType == 1) {
                adParam.mType = dstType;
            } else if (curType == 3 && dstType == 13) {
                adParam.mType = dstType;
            } else if (curType == 13 && dstType == 3) {
                adParam.mType = dstType;
            }

            if (curType != adParam.mType) {
                //如果不能显示广告，将type改回寄存一下
                if (!getCanShowAd(adParam)) {
                    adParam.mType = curType;
                }
            }
        }
        return adParam;
    }

    /**
     * Non-check types are shown immediately. Check types need library approval, and if consent
     * management is on and the consent host is visible but not enabled, the show is deferred.
     * needCheck and check are then both cleared, so false is returned without reporting OnFailed.
     */
    private boolean showConfigAd2(PLAdParam adParam) {
        boolean needCheck = isNeedCheck(adParam);
        boolean check = true;
        if (needCheck) {
            check = getAdBase().checkConfigAd(adParam);
        }
        //当广告需要加载EEA时，优先提出EEA显示
        if (needCheck && check && ServiceRegistry.getPrivacy().isCmpEnabled()) {
            PLAdHostBase consentHost = (PLAdHostBase) ServiceRegistry.getPlugins().get("pl_google_cmp");
            if (consentHost != null && consentHost.isVisible() && !consentHost.isEnabled()) {
                //显示Eea, 临时缓存参数，不清空，在onCallBack处理
                _adData = adParam.cloneAdParam();
                consentHost.setup(ServiceRegistry.getApp().getActivity(), 1, new ConsentCallback() {
                    @Override
                    public void onCallBack(int status, String msg) {
                        // Statuses 1–3 replay the cached request through this same method. By then
                        // the consent host may be enabled, so the show goes through. Other
                        // statuses leave _adData cached.
                        if (status == 1 || status == 2 || status == 3) {
                            showConfigAd2(_adData);
                            if (_adData != null) {
                                _adData.Recycle();
                                _adData = null;
                            }
                        }
                    }
                });
                needCheck = false;
                check = false;
            }
        }
        if (check) {
            getAdBase().showConfigAd(adParam);
            return true;
        }

        Logger.warn("pl_ad", "ShowConfigAd2()=> Ad check is false！" + adParam.mCpPlaceId);
        // OnFailed is reported only when a real library check failed, not for the consent
        // deferral.
        if (needCheck) {
            this.getAdBase().OnFailed(adParam.mType, adParam.mCpPlaceId);
        }
        return false;
    }

}
