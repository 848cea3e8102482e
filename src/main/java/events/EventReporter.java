/*
 * Turns SDK models into JSON with fastjson2 and forwards each one to a single receiver object in
 * the game. Every public report goes through sendMessage, and the reports differ only in the
 * callback method name the game receives.
 */
package events;

import com.alibaba.fastjson2.JSON;
import com.pl.ad.data.PLAdInfo;
import com.pl.jni.PLJniService;
import com.pl.model.PLList;
import com.pl.pay.PLPayData;
import com.pl.pay.PLPayList;

/**
 * Sends SDK results to the game. Each report goes to the "Platform" object with the model as JSON,
 * through PLJniService.UnitySendMessage, so nothing is sent while no delegate is set.
 */
public class EventReporter {

    /**
     * Every report targets this one receiver name, so the game needs an object with that name to
     * get them.
     */
    private static final String GAME_OBJECT = "Platform";

    /**
     * Public so that other code can address any object and method; the message string is passed on
     * unchanged.
     */
    public static void sendMessage(String gameObject, String function, String msg) {
        PLJniService.UnitySendMessage(gameObject, function, msg);
    }

    public static void reportReward(PLAdInfo info) {
        sendMessage(GAME_OBJECT, "OnVideoAdReward", JSON.toJSONString(info));
    }

    /**
     * The remote-config values, one PLFBCData per key.
     */
    public static void reportFbc(PLList list) {
        sendMessage(GAME_OBJECT, "OnRemoteConfig", JSON.toJSONString(list));
    }

    public static void reportPayList(PLPayList list) {
        sendMessage(GAME_OBJECT, "OnPayList", JSON.toJSONString(list));
    }

    public static void reportPaySuccess(PLPayData data) {
        sendMessage(GAME_OBJECT, "OnPaySuccess", JSON.toJSONString(data));
    }

    /**
     * Success and failure use the same PLPayData model; only the method name tells the game which
     * outcome happened.
     */
    public static void reportPayFailed(PLPayData data) {
        sendMessage(GAME_OBJECT, "OnPayFailed", JSON.toJSONString(data));
    }
}
