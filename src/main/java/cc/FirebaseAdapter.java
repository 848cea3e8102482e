/*
 * Keeps remote-config values in one static map shared across the process, and builds the numeric
 * reads on getString.
 */
package cc;

import com.pl.adapter.PLAdapterBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote-config values by key, registered as "pl_firebase". There is no remote fetch in this app:
 * the values are the shipped defaults that FirebaseBridge hands over. A missing key reads as ""
 * or 0.
 */
public class FirebaseAdapter extends PLAdapterBase {

    /**
     * The map is concurrent, so defaults can be added while other threads read. It rejects null
     * keys and values, so setDefaults with a null entry throws.
     */
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    /**
     * Adds the given values; a key given again takes the new value.
     */
    public static void setDefaults(Map<String, String> defaults) {
        values.putAll(defaults);
    }

    public static String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public static double getDouble(String key) {
        String value = getString(key);
        // A present value that is not a number, such as "abc", throws NumberFormatException
        // instead of reading as 0.
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    public static long getLongValue(String key) {
        String value = getString(key);
        // Long.parseLong accepts no decimal point, so "1.5" throws here even though getDouble
        // reads it.
        return value.isEmpty() ? 0 : Long.parseLong(value);
    }
}
