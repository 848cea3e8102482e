/*
 * Serves remote config from values built into the app, with no fetch. addListener registers the
 * shared adapter, installs a fixed key-to-value map as its defaults and immediately hands the same
 * entries to the caller's callback as a PLList. The map keeps insertion order, so the callback
 * sees the keys in the order they are put below.
 */
package firebase;

import cc.FirebaseAdapter;

import com.pl.model.PLFBCData;
import com.pl.model.PLList;

import java.util.LinkedHashMap;
import java.util.Map;

import app.constants.EncodedStrings;

import hc.ListCallback;
import lc.ServiceRegistry;

/**
 * Makes the remote config available. The values are the shipped defaults below, each chosen so the
 * app behaves as it does without a remote setting.
 */
public class FirebaseBridge {

    /**
     * Value source of a shipped default (the remote-config service's VALUE_SOURCE_DEFAULT).
     */
    private static final int SOURCE_DEFAULT = 1;

    /**
     * One adapter serves the whole process, so repeated addListener calls register the same object
     * again.
     */
    private static final FirebaseAdapter adapter = new FirebaseAdapter();

    private static Map<String, String> shippedDefaults() {
        // LinkedHashMap keeps the five entries in the order below, both for setDefaults and for
        // the reported list.
        Map<String, String> defaults = new LinkedHashMap<>();
        // Return-to-app ad interval in seconds: the same 1 s SplashAdBase uses without it.
        defaults.put(EncodedStrings.AD_INTERVAL_KEY, "1");
        // Promo dialog JSON: none.
        defaults.put(EncodedStrings.PROMO_CONFIG_KEY, "");
        // Star-favour splash JSON: empty keeps the splash's own settings.
        defaults.put(EncodedStrings.SPLASH_CONFIG_KEY, "");
        // Ad revenue rate/threshold JSON: empty reports revenue unchanged.
        defaults.put(EncodedStrings.REVENUE_CONFIG, "");
        // In-app update type: 0 starts no update.
        defaults.put(EncodedStrings.UPDATE_TYPE_KEY, "0");
        return defaults;
    }

    /**
     * Registers the adapter as "pl_firebase", gives it the shipped defaults and reports them to
     * the callback at once, one PLFBCData per key. The config object carries no settings.
     */
    public static void addListener(Object config, ListCallback cb) {
        ServiceRegistry.getModules().register("pl_firebase", adapter);
        Map<String, String> defaults = shippedDefaults();
        FirebaseAdapter.setDefaults(defaults);

        PLList list = new PLList();
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            PLFBCData data = new PLFBCData();
            data.mKey = entry.getKey();
            data.mValue = entry.getValue();
            // Every entry gets the default source, since none of them comes from a fetch.
            data.mSource = SOURCE_DEFAULT;
            list.mValue.add(data);
        }
        // Runs synchronously before addListener returns. cb must be non-null; otherwise this
        // throws after registration and setDefaults have already run.
        cb.onListReceived(list);
    }
}
