/*
 * Reads and writes small values in one private preferences file of the registry's Application. It
 * sends events as pooled bundles: each logEvent obtains and fills a bundle, and send logs it and
 * then recycles it. A missing prefs key reads as 0, 0L or "" unless a default is given.
 */
package ed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pl.util.PLBundle;

import lc.ServiceRegistry;

/**
 * A small key-value store on a private preferences file, and event logging through the
 * registry's analytics service.
 */
public final class Analytics {
    private static final String PREFS_NAME = "pl_analytics";

    private Analytics() {
    }

    /**
     * Looked up on every call, so the registry must already hold the Application.
     */
    private static SharedPreferences prefs() {
        return ServiceRegistry.app().getApplication()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk in the background, but a read straight after still sees the new
        // value from memory.
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void logEvent(String event, String value) {
        PLBundle bundle = PLBundle.obtain("value", value);
        send(event, bundle);
    }

    public static void logEvent(String module, String event, String value, int n) {
        PLBundle bundle = PLBundle.obtain("module", module);
        bundle.putString("value", value);
        bundle.put("count", n);
        send(event, bundle);
    }

    private static void send(String event, PLBundle bundle) {
        ServiceRegistry.analytics().logEvent(event, bundle);
        // The bundle is recycled right after logging, so the analytics service must not keep it
        // past logEvent.
        bundle.recycle();
    }
}
