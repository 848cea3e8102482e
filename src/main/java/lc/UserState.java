/*
 * Holds user flags and an identity map in one shared object. The boolean fields are plain
 * non-volatile fields, while the identities map is a ConcurrentHashMap, so puts and gets from
 * different threads need no lock.
 */
package lc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User, privacy and identity flags.
 */
public class UserState {

    private boolean starFavor = false;

    private boolean adRemoved = false;

    /**
     * On until the game turns tracking off.
     */
    private boolean trackingEnabled = true;

    private final Map<String, String> identities = new ConcurrentHashMap<>();

    public boolean isStarFavor() {
        return starFavor;
    }

    public boolean isAdRemoved() {
        return adRemoved;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public void setTrackingEnabled(boolean enabled) {
        trackingEnabled = enabled;
    }

    /**
     * An unknown key gives "".
     */
    public String getIdentity(String key) {
        // ConcurrentHashMap.get throws NullPointerException for a null key.
        String value = identities.get(key);
        return value == null ? "" : value;
    }

    /**
     * The argument order is value before key. ConcurrentHashMap rejects nulls, so a null key or
     * value throws NullPointerException.
     */
    public void setIdentity(String value, String key) {
        identities.put(key, value);
    }

    /**
     * True when a consent module is registered as "pl_google_cmp".
     */
    public boolean isCmpEnabled() {
        // Checked against the module map on every call, so the answer changes as modules are
        // registered or cleared.
        return ServiceRegistry.adapters().get("pl_google_cmp") != null;
    }
}
