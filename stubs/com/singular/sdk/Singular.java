// Stand-in for com.singular.sdk.Singular (Singular attribution SDK), only the members the app calls. It records locally
// what would be sent to the attribution service; a test can deliver the attribution info or a resolved link to the
// handlers given at init.
package com.singular.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Singular {
    /**
     * The config of the last init, null before init.
     */
    public static SingularConfig config;
    /**
     * Recorded calls, in order: events as "name" or "name args", revenue as "currency amount", ad revenue as the JSON
     * text of its data.
     */
    public static final List<String> events = new ArrayList<>();
    public static final List<String> revenues = new ArrayList<>();
    public static final List<String> adRevenues = new ArrayList<>();
    private static boolean trackingStopped;

    public static boolean init(Context context, SingularConfig singularConfig) {
        config = singularConfig;
        return true;
    }

    /**
     * Like the SDK, calls made before init are dropped.
     */
    public static boolean event(String name) {
        if (config == null) return false;
        events.add(name);
        return true;
    }

    public static boolean eventJSON(String name, JSONObject args) {
        if (config == null) return false;
        events.add(name + " " + args);
        return true;
    }

    public static boolean revenue(String currency, double amount, Object purchase) {
        if (config == null) return false;
        revenues.add(currency + " " + amount);
        return true;
    }

    public static void adRevenue(SingularAdData data) {
        if (config == null) return;
        // The text, because the caller clears and reuses its instance.
        adRevenues.add(data.toString());
    }

    /**
     * Nothing in this stub ever sets the flag, so this always gives false, while the SDK gives
     * true after stopAllTracking until tracking is resumed.
     */
    public static boolean isAllTrackingStopped() {
        return trackingStopped;
    }

    public static void resumeAllTracking() {
        trackingStopped = false;
    }

    /**
     * Test helper: the attribution service answers with this device attribution info.
     */
    public static void deliverAttribution(Map<String, Object> info) {
        config.deviceAttributionHandler.onDeviceAttributionInfoReceived(info);
    }

    /**
     * Test helper: the launch link resolves to these parameters.
     */
    public static void deliverLink(SingularLinkParams params) {
        config.linkHandler.onResolved(params);
    }
}
