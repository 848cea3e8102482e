/*
 * Forwards requests from the game side to services looked up in ServiceRegistry (ads, permissions,
 * payments, analytics, identity, channels) and, when one is registered, to the SdkDelegate. Every
 * method is static and fetches its collaborators on each call, so nothing is cached except the
 * InitGameFished flag. The delegate is looked up again each time and may be null, so each use is
 * guarded. customMethod and customMethodByString dispatch on fixed string keys. They parse JSON
 * from the data argument where a case needs it, then pass the result to a ChannelManager call that
 * names a ChannelType and an action key. The event methods copy JSON fields into a PLBundle from
 * PLBundle.obtain() and call recycle() on it once every receiver has been called.
 */
package com.pl.jni;

import android.text.TextUtils;

import com.pl.base.PLAdHostBase;
import com.pl.util.PLBundle;

import ed.AppInfo;
import ed.DeviceLevelUtils;
import ed.NotchUtils;
import ed.StringUtils;

import fd.Logger;

import java.util.Iterator;

import app.constants.EncodedStrings;

import lc.ServiceRegistry;

import mc.ChannelType;

import org.json.JSONException;
import org.json.JSONObject;

import app.pay.BasePayManager;

public class PLJniService {

    /**
     * Set to true by InitGame and never set back to false in this class; it is public and static,
     * so any code in the process reads the same value.
     */
    public static boolean InitGameFished = false;

    public static boolean CheckConfigAd(String pos) {
        return ServiceRegistry.getAdManager().checkConfigAd(pos);
    }

    /**
     * Checks against the activity currently held by the activity provider, so the result depends
     * on which activity that provider returns at call time.
     */
    public static boolean CheckPermission(final String permission) {
        return ServiceRegistry.getPermissionManager().hasPermission(ServiceRegistry.getActivityProvider().getActivity(), permission);
    }

    public static void CloseConfigAd(String pos) {
        ServiceRegistry.getAdManager().closeConfigAd(pos);
    }

    /**
     * Only sets the flag and logs. A second call changes nothing, because the flag is already
     * true.
     */
    public static void InitGame() {
        InitGameFished = true;
        Logger.info("pl_common", "InitGame");
    }

    /**
     * sleepTime is passed to the delegate unchanged. Without a delegate the call only writes the
     * log line.
     */
    public static void InitSdk(int sleepTime) {
        Logger.info("pl_common", "InitSdk");
        SdkDelegate delegate = SdkDelegate.getDelegate();
        if (delegate != null) {
            delegate.InitSdk(sleepTime);
        }
    }

    public static boolean IsDebug() {
        return Logger.isDebug();
    }

    public static boolean IsPad() {
        return AppInfo.isPad(ServiceRegistry.getActivityProvider().getActivity());
    }

    /**
     * The body is empty, so a request to load a config ad at pos has no effect here.
     */
    public static void OnLoadConfigAd(String pos) {
    }

    /**
     * None of the parameters are read; the only effect is ServiceRegistry.init(), the same as in
     * OnResourceAction.
     */
    public static void OnProcessAction(String type, String typeModel, String typeId, String levelId, float score) {
        ServiceRegistry.init();
    }

    public static void OnResourceAction(int level, String typeName, float amount, String eventName, String coinName) {
        ServiceRegistry.init();
    }

    public static void ShowConfigAd(String pos) {
        ServiceRegistry.getAdManager().showConfigAd(pos);
    }

    /**
     * Without a delegate the message is dropped with no log or error.
     */
    public static void UnitySendMessage(String gameObject, String functionId, String msg) {
        SdkDelegate delegate = SdkDelegate.getDelegate();
        if (delegate != null) {
            delegate.UnitySendMessage(gameObject, functionId, msg);
        }
    }

    public static boolean checkAd(int position, String gameObject) {
        return ServiceRegistry.getAdManager().checkAd(position, gameObject);
    }

    public static void closeAd(int type) {
         ServiceRegistry.getAdManager().closeAd(type);
    }

    /**
     * Runs the case matching method, if any, then always hands method and data to the delegate as
     * well, whether or not a case matched. A JSONException from any case is caught and logged, and
     * because the catch is outside the switch it also skips the delegate call. Other runtime
     * exceptions, such as a NullPointerException from a null data in the cases that call isEmpty
     * or contains, are not caught and reach the caller.
     */
    public static void customMethod(String method, final String data) {
        try {
            switch (method) {
                case "48f0dd6e7f04174433240cc596bf6942": {
                    // "score_long" is always required. "type_int" is required only when a delegate
                    // exists. Without a delegate, leaderboardId and callBackName stay empty strings.
                    JSONObject data_json = new JSONObject(data);
                    String callBackName = "";
                    String leaderboardId = "";
                    SdkDelegate delegate = SdkDelegate.getDelegate();
                    if (delegate != null) {
                        // getInt throws JSONException when "type_int" is missing or not a number.
                        // The catch below then skips both the channel call and the delegate.
                        leaderboardId = delegate.getLeaderBoardId(data_json.getInt("type_int"));
                        if (data_json.has("callBackName")) {
                            callBackName = data_json.getString("callBackName");
                        }
                    }

                    // Worked case: with a delegate, {"type_int":2,"score_long":1500} sends
                    // getLeaderBoardId(2), 1500 and "" as the callback name. A missing
                    // "score_long" throws here, before anything is sent.
                    ServiceRegistry.getChannelManager().invokeWithData(ChannelType.GPGames, "48f0dd6e7f04174433240cc596bf6942", leaderboardId, data_json.getLong("score_long"), callBackName);
                }
                break;

                case "48a907c703368de612d477db10ebf083": {
                    // leaderboardId stays null when data is blank, has no "type_int", or no delegate
                    // exists. Any of these shows every leaderboard instead of a single one.
                    String leaderboardId = null;
                    // Blank data skips parsing entirely, so this case never throws for empty
                    // input.
                    if (!StringUtils.isBlank(data)) {
                        JSONObject data_json = new JSONObject(data);
                        if (data_json.has("type_int")) {
                            if (SdkDelegate.getDelegate() != null) {
                                int score_type = data_json.getInt("type_int");
                                leaderboardId = SdkDelegate.getDelegate().getLeaderBoardId(score_type);
                            }
                        }
                    }

                    // 检查是否获取到了有效的 leaderboardId
                    if (StringUtils.isBlank(leaderboardId)) {
                        ServiceRegistry.getChannelManager().invoke(ChannelType.GPGames, "48a907c703368de612d477db10ebf083", "showAllLeaderboards");
                    } else {
                        ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.GPGames, "48a907c703368de612d477db10ebf083", "showLeaderboard", leaderboardId);
                    }
                }
                break;

                case "0555fd952024440aa9be546ee7a38566": {
                    // Here and in the next three cases, blank data sends a null JSONObject to the
                    // channel, and non-blank data that is not valid JSON throws and is logged.
                    // These four share the second argument of the leaderboard display case and
                    // differ only in the action string.
                    JSONObject data_json =null;
                    if (!StringUtils.isBlank(data)) {
                        data_json = new JSONObject(data);
                    }
                    ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.GPGames, "48a907c703368de612d477db10ebf083", "loadTopScores", data_json);
                }
                break;

                case "ccd2418fc43b50b1f324e4c7d208c6fd": {
                    JSONObject data_json =null;
                    if (!StringUtils.isBlank(data)) {
                        data_json = new JSONObject(data);
                    }
                    ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.GPGames, "48a907c703368de612d477db10ebf083", "getLeaderboardPlayIcon", data_json);
                }
                break;

                case "0aacd746115669b8589a11581770b94b": {
                    JSONObject data_json =null;
                    if (!StringUtils.isBlank(data)) {
                        data_json = new JSONObject(data);
                    }
                    ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.GPGames, "48a907c703368de612d477db10ebf083", "loadCurrentPlayerScore", data_json);
                }
                break;

                case "e31fb93f4c5117742afde469a90021a2": {
                    JSONObject data_json =null;
                    if (!StringUtils.isBlank(data)) {
                        data_json = new JSONObject(data);
                    }
                    ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.GPGames, "48a907c703368de612d477db10ebf083", "loadPlayerCenteredScores", data_json);
                }
                break;

                case "9701f9efe6fcf32ecf2d6555f62c62e6": {
                    // data is not read in this case; the channel receives only the fixed keys.
                    ServiceRegistry.getChannelManager().invoke(ChannelType.GPGames, "4f93b22ee2f2afc4e2989743f251bb74", "9701f9efe6fcf32ecf2d6555f62c62e6");
                }
                break;

                case "8ceee7eab0020ddfcd00a8232e03957f": {
                    // Same blank-to-null rule as the leaderboard cases. This case and the next two
                    // use the second argument of the case just above instead.
                    JSONObject data_json =null;
                    if (!StringUtils.isBlank(data)) {
                        data_json = new JSONObject(data);
                    }
                    ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.GPGames, "4f93b22ee2f2afc4e2989743f251bb74", "8ceee7eab0020ddfcd00a8232e03957f", data_json);
                }
                break;


                case "2121971c9bc38d65507932a1fc02212e": {
                    JSONObject data_json =null;
                    if (!StringUtils.isBlank(data)) {
                        data_json = new JSONObject(data);
                    }
                    ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.GPGames, "4f93b22ee2f2afc4e2989743f251bb74", "2121971c9bc38d65507932a1fc02212e", data_json);
                }
                break;

                case "6bcabe4d8639ca0bcaaa1f44eae9fb5e": {
                    JSONObject data_json =null;
                    if (!StringUtils.isBlank(data)) {
                        data_json = new JSONObject(data);
                    }
                    ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.GPGames, "4f93b22ee2f2afc4e2989743f251bb74", "6bcabe4d8639ca0bcaaa1f44eae9fb5e", data_json);
                }
                break;

                case "a970c0ac90c23e1e4e0cf6881463599c": {
                    // data is passed through as a raw string, with no JSON parsing.
                    ServiceRegistry.getChannelManager().invoke(ChannelType.GooglePlayCore, "a970c0ac90c23e1e4e0cf6881463599c", data);
                }
                break;

                case "e150658cebc68292b6217dc31c062c4e": {
                    // Wraps data as the message of a new Exception, so the channel receives a
                    // Throwable. The action key matches the one logException uses.
                    ServiceRegistry.getChannelManager().invoke(ChannelType.PLFBCrashlytics, "e150658cebc68292b6217dc31c062c4e", new Exception(data));
                }
                break;

                case "d3f3844b3d44cc86d4918478ec5f7eff": {
                    // This case and the next three pass data to the same channel as a raw string,
                    // each under its own case key as the action.
                    ServiceRegistry.getChannelManager().invoke(ChannelType.PLFBCrashlytics, "d3f3844b3d44cc86d4918478ec5f7eff", data);
                }
                break;

                case "2eea1cf8a9a85ee6625f7e973687dbd4": {
                    ServiceRegistry.getChannelManager().invoke(ChannelType.PLFBCrashlytics, "2eea1cf8a9a85ee6625f7e973687dbd4", data);
                }
                break;

                case "5a36586fc9e66f9bfb1cb6001d709a9e": {
                    ServiceRegistry.getChannelManager().invoke(ChannelType.PLFBCrashlytics, "5a36586fc9e66f9bfb1cb6001d709a9e", data);
                }
                break;

                case "73c3ff7f0ea8bd82d02e5fb834f59546": {
                    ServiceRegistry.getChannelManager().invoke(ChannelType.PLFBCrashlytics, "73c3ff7f0ea8bd82d02e5fb834f59546", data);
                }
                break;

                case "03ced58ee2a16f6f4cde18c42900fe7d": {
                    // Unlike the cases around it, the action key passed here differs from the case
                    // key.
                    ServiceRegistry.getChannelManager().invoke(ChannelType.LocalNotification, "2879788a5831b03ec44127026add5ac0", data);
                }
                break;

                case "3dae71877d73ed56a13469a4c4588ad5": {
                    // Boolean.parseBoolean gives true only for "true" in any letter case; any
                    // other text, or null, gives false.
                    boolean bRet = Boolean.parseBoolean(data);
                    ServiceRegistry.getActivityProvider().setReady(bRet);
                }
                break;

                case "c30b867cd31f24d141825a2cae77570a": {
                    BasePayManager basePayManager = ServiceRegistry.getModules().getPayManager();
                    if (basePayManager != null) {
                        basePayManager.refresh();
                    }
                }
                break;

                case "200853201811b867445d9f6be5f86165": {
                    // Empty data leaves the current tracking setting as it is rather than turning
                    // it off. This setting is the one onUserProperty checks before sending
                    // anything.
                    if (!data.isEmpty()) {
                        boolean needTrack = Boolean.parseBoolean(data);
                        ServiceRegistry.getUserProfile().setTrackingEnabled(needTrack);
                    }
                }
                break;

                case "902c94d9b79ca311435b233e5f1a0cf1": {
                    // Skipped entirely when no identity service is registered.
                    if (ServiceRegistry.getIdentity() != null) {
                        String identity = null;
                        // Only the two listed keys are recognised. For any other data identity stays
                        // null, isEmpty(null) is true, and nothing is stored.
                        if (StringUtils.isSame(data, EncodedStrings.IDENTITY_KEY_PRIMARY)) {
                            identity = ServiceRegistry.getIdentity().getIdentity("f7052bc4673c5971d3651400d4f0e84d");
                        } else if (StringUtils.isSame(data, EncodedStrings.IDENTITY_KEY_SECONDARY)) {
                            identity = ServiceRegistry.getIdentity().getIdentity("855daa1ab8e3fe524fb090f670233d9c");
                        }

                        if (!TextUtils.isEmpty(identity)) {
                            // Writes back the value just read, paired with data as the second
                            // argument; a null or empty lookup result stores nothing.
                            ServiceRegistry.getIdentity().setIdentity(identity, data);
                        }
                    }
                }
                break;

                // Google CMP -> 初始化 以及reset 流程
                case "6a85ba21e7a7bbf1dfdbd724a96cf6dc": {
                    // The module registered as "pl_google_cmp" is cast to PLAdHostBase, so a
                    // module of another type there would throw ClassCastException. "request" is
                    // tested first, so data containing both words only runs setup.
                    PLAdHostBase host = (PLAdHostBase)ServiceRegistry.getModules().get("pl_google_cmp");
                    if (host != null) {
                        if (data.contains("request")) {
                            // Setup uses the current activity, the fixed value 1 and a null third
                            // argument.
                            host.setup(ServiceRegistry.getActivityProvider().getActivity(), 1, null);
                        } else if (data.contains("reset")) {
                            host.release();
                        }
                    }
                }
                break;

                case "344562b3a216e9cc25df15cc96a256d6":
                {
                    // Unlike the optional-JSON cases above, this one parses without a blank check,
                    // so empty data throws JSONException. That exception is logged and skips the
                    // delegate.
                    JSONObject data_json = new JSONObject(data);
                    ServiceRegistry.getChannelManager().invoke(ChannelType.LocalNotification, "344562b3a216e9cc25df15cc96a256d6", data_json);
                }
                break;

                case "e730755c0eb70dec4416613f0e69d3ec":
                {
                    JSONObject data_json = new JSONObject(data);
                    ServiceRegistry.getChannelManager().invoke(ChannelType.LocalNotification, "e730755c0eb70dec4416613f0e69d3ec", data_json);
                }
                break;
            }


            // Reached after every case, and also for method values that match no case, so the
            // delegate sees all calls that did not throw.
            SdkDelegate delegate = SdkDelegate.getDelegate();
            if (delegate != null) {
                delegate.customMethod(method, data);
            }

        } catch (JSONException e) {
            Logger.warn("pl_common", "customMethod error:" + e.getMessage());
        }
    }

    /**
     * Returns "" unless a case sets a value. Unlike customMethod, a JSONException propagates to
     * the caller. Matched keys are answered here and never reach the delegate; only unmatched keys
     * go to it.
     */
    public static String customMethodByString(String method, String data) throws JSONException {
        String result = "";
        switch (method) {
            case "4d2ce58b4411a5684eccc80ea788769f":
                result = getAppVersion();
                break;

            case "d77f00e3ff04be182919463676f09fa6":
            {
                // ChannelType.valueOf(method) uses the case key itself, so a ChannelType constant
                // with exactly that name must exist, or valueOf throws IllegalArgumentException.
                Object res = ServiceRegistry.getChannelManager().query(ChannelType.valueOf(method), data);
                result = res != null? res.toString() : "";
            }
            break;

            case "012005ea223bf40b001adef3b012bb03": {
                JSONObject data_json = new JSONObject(data);
                // getString throws JSONException when "permission" is absent. Otherwise the
                // boolean is returned as the text "true" or "false".
                final String permission = data_json.getString("permission");
                boolean result_bool = CheckPermission(permission);
                result = result_bool ? "true" : "false";
            }
            break;

            case "e863b012856e12a5fd9a9f25b4ca30ad":
            {
                // Uses the same action key as the matching case in customMethod, but passes data
                // as a raw string and returns the channel's answer as text, or "" for null.
                Object res = ServiceRegistry.getChannelManager().invokeForResult(ChannelType.LocalNotification, "e730755c0eb70dec4416613f0e69d3ec", data);
                result = res != null ? res.toString() : "";
            }
            break;

            case "0fb5912a4795d4e669998d975fcb7783":
            {
                // Levels 2, 1 and 0 are logged. Any other value is only returned, for example -1
                // becomes "-1".
                int deviceLevel = DeviceLevelUtils.getDeviceLevel(ServiceRegistry.getActivityProvider().getActivity());
                switch (deviceLevel) {
                    case 2:
                        Logger.info("pl_common", "PLDeviceThemis PLDeviceThemis.DEVICE_LEVEL_HIGH");
                        break;
                    case 1:
                        Logger.info("pl_common", "PLDeviceThemis PLDeviceThemis.DEVICE_LEVEL_MID");
                        break;
                    case 0:
                        Logger.info("pl_common", "PLDeviceThemis PLDeviceThemis.DEVICE_LEVEL_LOW");
                        break;
                }

                result = String.valueOf(deviceLevel);
            }
            break;

            case "902c94d9b79ca311435b233e5f1a0cf1":
            {
                // Starts as "", so a missing identity service or an unrecognised key returns ""
                // unless the lookup itself returns something else.
                String identity = "";
                if (ServiceRegistry.getIdentity() != null) {
                    if (StringUtils.isSame(data, EncodedStrings.IDENTITY_KEY_PRIMARY)) {
                        identity = ServiceRegistry.getIdentity().getIdentity("f7052bc4673c5971d3651400d4f0e84d");
                    } else if (StringUtils.isSame(data, EncodedStrings.IDENTITY_KEY_SECONDARY)) {
                        identity = ServiceRegistry.getIdentity().getIdentity("855daa1ab8e3fe524fb090f670233d9c");
                    }
                }

                result = identity;
            }
            break;

            case "df194a636a3cfaf3521c932f61aa69b7":
            {
                // Returns the four-character text "null", not a Java null.
                result = "null";
            }
            break;

            // Google CMP -> 查询是否已经准备好了
            case "6a85ba21e7a7bbf1dfdbd724a96cf6dc":
            {
                PLAdHostBase host = (PLAdHostBase)ServiceRegistry.getModules().get("pl_google_cmp");
                // Defaults to "0". Only data exactly "consentStatus", with a registered host that
                // reports ready, gives "Obtained"; any other data returns "0" even when the host
                // is ready.
                result = "0";
                if (host != null) {
                    if (StringUtils.isSame(data, "consentStatus")) {
                        if (host.isReadyToShow()) {
                            result = "Obtained";
                        } else {
                            result = "0";
                        }
                    }
                }
            }
            break;

            default:
            {
                // Without a delegate an unmatched method returns "".
                result = SdkDelegate.getDelegate() != null ? SdkDelegate.getDelegate().customMethodByString(method, data) : "";
            }
        }

        return result;
    }

    public static String getAppVersion() {
        return AppInfo.getVersionName();
    }

    public static String getChannel() {
        return AppInfo.getChannel();
    }

    public static boolean isIphoneX() {
        // Reports whether the current activity's display has a notch, as decided by NotchUtils.
        return NotchUtils.hasNotch(ServiceRegistry.getActivityProvider().getActivity());
    }

    public static void logException(Throwable e) {
        // Same channel and action key as the matching customMethod case, but passes the caller's
        // Throwable itself instead of wrapping a string.
        ServiceRegistry.getChannelManager().invoke(ChannelType.PLFBCrashlytics, "e150658cebc68292b6217dc31c062c4e", e);
    }

    /**
     * Logs eventName with the JSON fields as bundle strings. It optionally forwards the raw JSON
     * to a second channel, flushes the session for one event name, then notifies the delegate. A
     * null jsonParam throws NullPointerException; an empty one sends an empty bundle. A
     * JSONException from parsing reaches the caller before anything is logged.
     */
    @Deprecated
    public static void onEventCount(String eventName, String jsonParam) throws JSONException {
        PLBundle bundle = PLBundle.obtain();
        boolean forwardToShuShu = false;
        JSONObject parm_json = jsonParam.isEmpty() ? null : new JSONObject(jsonParam);

        if (parm_json != null) {
            Iterator<String> keysItr = parm_json.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                String value = parm_json.getString(key);
                // The forward key is kept out of the bundle, but parm_json is not changed.
                // Example: {"k":"v", <forward key>:"true"} puts only k into the bundle, yet both
                // keys are forwarded. Any value containing "true", such as "untrue", also turns
                // forwarding on.
                if (StringUtils.isSame(key, EncodedStrings.EVENT_FORWARD_KEY) && value.contains("true")) {
                    forwardToShuShu = true;
                } else {
                    bundle.putString(key, value);    // 记录多个key和对应的值
                }
            }
        }

        // Logging is skipped when no analytics service is registered; the other steps still run.
        if (ServiceRegistry.getAnalytics() != null) {
            ServiceRegistry.getAnalytics().logEvent(eventName, bundle);
        }

        if (forwardToShuShu) {
            ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.ShuShuEvent, "eea10b3970d8469b66141ead6f48d073", eventName, parm_json);
        }

        // The flush runs after the event has been logged, so that event is included.
        if (eventName.equals(EncodedStrings.FLUSH_EVENT_NAME)) {
            ServiceRegistry.getSession().flush();
        }

        SdkDelegate delegate = SdkDelegate.getDelegate();
        if (delegate != null) {
            delegate.onEventCount(eventName, bundle);
        }

        // Recycled last, after every receiver has had the bundle; it must not be used after this
        // line.
        bundle.recycle();
    }

    public static void onEventUserProperty(String key, String value) {
        // The analytics service gets the property only when one is registered. The channel call
        // below always runs.
        if (ServiceRegistry.getAnalytics() != null) {
            ServiceRegistry.getAnalytics().setUserProperty(key, value);
        }

        ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.BytePlusEvent, "5eef910085baf7fc3e5a9f1222f1230a", key, value);
    }

    public static void onLoadAd(int position, String ad_id) {
         ServiceRegistry.getAdManager().onLoadAd(position, ad_id);
    }

    /**
     * Routes one event to receivers chosen by track_id, which defaults to 1 when jsonParam is
     * empty. For non-empty input the track id key must hold an integer, or JSONException reaches
     * the caller before anything is sent. The game analytics channel and the delegate receive
     * every event.
     */
    public static void onTrack(String eventName, String jsonParam) throws JSONException {
        PLBundle bundle = PLBundle.obtain();
        JSONObject parm_json = null;
        int track_id = 1;

        if (!jsonParam.isEmpty()) {
            parm_json = new JSONObject(jsonParam);
            // The id is removed before the fields are copied, so it reaches neither the bundle nor
            // any channel that gets parm_json.
            track_id = parm_json.getInt(EncodedStrings.TRACK_ID_KEY);

            // 将track_id 删除掉
            parm_json.remove(EncodedStrings.TRACK_ID_KEY);

            Iterator<String> keysItr = parm_json.keys();
            while (keysItr.hasNext()) {
                String key = keysItr.next();
                bundle.putObject(key, parm_json.get(key));
            }
        }

        // Only ids 1 and 7 reach the analytics service and can trigger the session flush.
        if (track_id == 1 || track_id == 7) {
            if (ServiceRegistry.getAnalytics() != null) {
                ServiceRegistry.getAnalytics().logEvent(eventName, bundle);
            }
            if (eventName.equals(EncodedStrings.FLUSH_EVENT_NAME)) {
                ServiceRegistry.getSession().flush();
            }
        }

        // 统一接入gameAnalytics
        ServiceRegistry.getChannelManager().invokeWithData(ChannelType.GameAnalytics, "ec1c3b5b401ca8627dfcf41ff02adb6a", eventName, bundle, parm_json);

        // Routing after the common channel: 2 or 3 go to two event channels, 5 goes to two others,
        // 6 goes to one, and 7 goes to the same pair as 2 and 3. Example: id 7 reaches analytics,
        // the common channel, that pair and the delegate. Ids such as 4 reach only the common
        // channel and the delegate.
        if (track_id == 2 || track_id == 3) {
            ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.ShuShuEvent, "eea10b3970d8469b66141ead6f48d073", eventName, parm_json);
            ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.DataTower, "eea10b3970d8469b66141ead6f48d073", eventName, parm_json);
        } else if (track_id == 5) {
            ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.TalkingData, "5eef910085baf7fc3e5a9f1222f1230a", eventName, bundle);
            ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.BytePlusEvent, "53d2184ed40074254e3ae9dd38885967", eventName, parm_json);
        }  else if (track_id == 6) {
            ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.BytePlusEvent, "53d2184ed40074254e3ae9dd38885967", eventName, parm_json);
        } else if (track_id == 7) {
            ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.ShuShuEvent, "eea10b3970d8469b66141ead6f48d073", eventName, parm_json);
            ServiceRegistry.getChannelManager().invokeWithParam(ChannelType.DataTower, "eea10b3970d8469b66141ead6f48d073", eventName, parm_json);
        }

        SdkDelegate delegate = SdkDelegate.getDelegate();
        if (delegate != null) {
            delegate.onEventCount(eventName, bundle);
        }

        bundle.recycle();
    }

    /**
     * Both keys must be present when jsonParam is non-empty. Each is removed after reading, so the
     * channels get only the remaining fields. With empty jsonParam, both channels receive "" as
     * the timer name and a null object.
     */
    public static void onTrackTimer(String eventName, String jsonParam) throws JSONException {
        String timerEventName = "";
        JSONObject parm_json = null;

        // 耗时打点
        if (!jsonParam.isEmpty()) {
            parm_json = new JSONObject(jsonParam);
            // The value is discarded. Reading it makes a missing or non-integer track id throw
            // JSONException before anything is sent.
            parm_json.getInt(EncodedStrings.TRACK_ID_KEY);

            // 将track_id 删除掉
            parm_json.remove(EncodedStrings.TRACK_ID_KEY);

            timerEventName = parm_json.getString(EncodedStrings.TIMER_EVENT_NAME_KEY);

            // 将计时事件名删除掉
            parm_json.remove(EncodedStrings.TIMER_EVENT_NAME_KEY);
        }

        // Both channels get identical arguments, in this order.
        ServiceRegistry.getChannelManager().invokeWithData(ChannelType.DataTower, "7fe4eddf337987ae32dc76bee9c1d93d", timerEventName, eventName, parm_json);
        ServiceRegistry.getChannelManager().invokeWithData(ChannelType.ShuShuEvent, "7fe4eddf337987ae32dc76bee9c1d93d", timerEventName, eventName, parm_json);
    }

    public static void onUserProperty(String session, String jsonParam) throws JSONException {
        // Returns before parsing when tracking is off, so malformed JSON does not throw in that
        // state. The setting comes from a customMethod case.
        if (!ServiceRegistry.getUserProfile().isTrackingEnabled()) {
            return;
        }

        JSONObject parm_json = jsonParam.isEmpty() ? null : new JSONObject(jsonParam);

        // session must equal one of the four names exactly. Any other value does nothing, and each
        // match sends the same object, null for empty input, to two channels.
        if (StringUtils.isSame(session, "userSet")) {
            ServiceRegistry.getChannelManager().invoke(ChannelType.ShuShuEvent, "1a1affefd82c2180b9eeea3d457393c7", parm_json);
            ServiceRegistry.getChannelManager().invoke(ChannelType.DataTower, "1a1affefd82c2180b9eeea3d457393c7", parm_json);
        } else if (StringUtils.isSame(session, "userSetOnce")) {
            ServiceRegistry.getChannelManager().invoke(ChannelType.ShuShuEvent, "4185dc7c0d13407514fdd70052009f5b", parm_json);
            ServiceRegistry.getChannelManager().invoke(ChannelType.DataTower, "4185dc7c0d13407514fdd70052009f5b", parm_json);
        } else if (StringUtils.isSame(session, "userAdd")) {
            ServiceRegistry.getChannelManager().invoke(ChannelType.ShuShuEvent, "2cb96ec2e60b69547f9ac9b7448b868a", parm_json);
            ServiceRegistry.getChannelManager().invoke(ChannelType.DataTower, "2cb96ec2e60b69547f9ac9b7448b868a", parm_json);
        } else if (StringUtils.isSame(session, "userPublic")) {
            ServiceRegistry.getChannelManager().invoke(ChannelType.ShuShuEvent, "3ab8439931034b9969c41fe814ad22cb", parm_json);
            ServiceRegistry.getChannelManager().invoke(ChannelType.DataTower, "3ab8439931034b9969c41fe814ad22cb", parm_json);
        }
    }

    public static void showAd(final int advType, final String gameObject) {
        SdkDelegate delegate = SdkDelegate.getDelegate();
        // A delegate with IsShowAdCustomize set handles the ad alone, and the ad manager is not
        // called. Otherwise the ad manager handles it, even when a delegate exists.
        if (delegate != null && delegate.IsShowAdCustomize) {
            delegate.showAD(advType, gameObject);
        } else {
             ServiceRegistry.getAdManager().showAd(advType, gameObject);
        }
    }

    public static void toPay(int goodsID, int payIndex) {
        BasePayManager payManager = ServiceRegistry.getModules().getPayManager();
        if (payManager != null) {
            // In payMode 1, payIndex selects the method: 1 or 2, and any other index sends nothing
            // to the pay manager. In any other mode payIndex is ignored.
            if (payManager.payMode == 1) {
                if (payIndex == 1) {
                    payManager.payPrimary(goodsID);
                }else if(payIndex == 2){
                    payManager.paySecondary(goodsID);
                }
            } else {
                payManager.payDefault(goodsID);
            }
        }

        // The delegate is told about every call, even when there is no pay manager. Example:
        // payMode 1 with payIndex 3 pays nothing here but still reaches the delegate.
        SdkDelegate delegate = SdkDelegate.getDelegate();
        if (delegate != null) {
            delegate.toPay(goodsID, payIndex);
        }
    }

    public static void	showAd(int advType, String gameObject, int phase, int posID)
    {
            // Same choice between the delegate and the ad manager as the two-argument showAd, with
            // phase and posID passed through.
            SdkDelegate delegate = SdkDelegate.getDelegate();
            if (delegate != null && delegate.IsShowAdCustomize) {
                delegate.showAD(advType, gameObject, phase, posID);
            } else {
                ServiceRegistry.getAdManager().showAd(advType, gameObject, phase, posID);
            }
    }

    public static String customMethodByString(String channel, String action, String data) {
        String result = "";
        SdkDelegate delegate = SdkDelegate.getDelegate();

        // A delegate handles the call alone. Otherwise channel must be the exact name of a
        // ChannelType constant, because valueOf throws IllegalArgumentException for any other
        // text.
        if (delegate != null) {
            result = delegate.customMethodByString(channel, action, data);
        } else {
           Object obj = ServiceRegistry.getChannelManager().invokeForResult(ChannelType.valueOf(channel), action, data);
           // A null result keeps the empty string.
           if (obj != null) {
               result = obj.toString();
           }
        }

        return result;
    }

    public static void customMethod(String method, final String data, final String json) {
        // A delegate handles the call alone. Otherwise data must exactly name a ChannelType
        // constant, or valueOf throws IllegalArgumentException; data is also passed as the action
        // key, with json as the payload.
        SdkDelegate delegate = SdkDelegate.getDelegate();
        if (delegate != null) {
            delegate.customMethod(method, data, json);
        } else {
            ServiceRegistry.getChannelManager().invoke(ChannelType.valueOf(data), data, json);
        }
    }
}
