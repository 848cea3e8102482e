/*
 * Guards one-time SDK setup with a flag under the object's lock, and reads config values through
 * the shared ConfigStore.
 */
package lc;

/**
 * SDK-level state: a one-shot init that creates the optional modules, and config lookups.
 */
public class SdkState {

    private boolean initialized = false;

    private boolean subSdkStarted = false;

    /**
     * Runs once; the optional modules register themselves when their classes are present.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        // Set before the module calls, so a re-entrant or later call returns at once, even if one
        // of those calls throws.
        initialized = true;
        ServiceRegistry.adapters().initGooglePlay();
        ServiceRegistry.adapters().initGoogleGames();
        ServiceRegistry.adapters().initLocalNotification();
        ServiceRegistry.adapters().initPerformance();
    }

    public String getConfig(String key) {
        // Nothing is cached here; each call goes to the shared ConfigStore.
        return ServiceRegistry.getConfig().getString(key);
    }

    public void setSubSdkStarted(boolean started) {
        subSdkStarted = started;
    }
}
