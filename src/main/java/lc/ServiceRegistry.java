/*
 * Holds one instance of each SDK service in static final fields. The fields are created in
 * declaration order when the class first initializes, and many alias accessors hand out the same
 * instances. Nothing is lazy: the first use of any accessor builds every service, and a
 * constructor that calls back into this class can see later fields that are still null. Two
 * accessors always return null, and getFirebase looks the adapter up in the module map on each
 * call.
 */
package lc;

import cc.FirebaseAdapter;

import com.pl.activity.PLActivityController;
import com.pl.ad.PLAdManager;

import config.ConfigStore;

import hd.SdkDelegate;

import mc.ModuleRegistry;

/**
 * Static access to the SDK's shared services. Each service exists once; the different accessor
 * names used across the code return the same object.
 */
public final class ServiceRegistry {

    /**
     * Created first: EncodedStrings and ChannelKey reach it through getModules() from their static
     * initializers, which may run while the fields below are still being created.
     */
    private static final ModuleRegistry MODULES = new ModuleRegistry();

    /**
     * Built second, after MODULES; creating it binds the handler to the main looper.
     */
    private static final MainHandler HANDLER = new MainHandler();

    /**
     * Built during class initialization, so its constructor can't rely on services declared below,
     * which are still null at that point.
     */
    private static final ConfigStore CONFIG = new ConfigStore();

    /**
     * PLActivityController is created before the ad manager and the state objects, so its
     * constructor sees them as null if it reaches them through this class.
     */
    private static final PLActivityController CONTROLLER = new PLActivityController();

    private static final PLAdManager AD_MANAGER = new PLAdManager();

    private static final SdkState SDK_STATE = new SdkState();

    private static final UserState USER_STATE = new UserState();

    private static final SessionTracker SESSIONS = new SessionTracker();

    private static final PermissionManager PERMISSIONS = new PermissionManager();

    private static final MediaPicker MEDIA_PICKER = new MediaPicker();

    private static final SdkDelegate SDK_DELEGATE = new SdkDelegate();

    /**
     * This class has no instances; every member is static.
     */
    private ServiceRegistry() {
    }

    /**
     * Only makes sure the services above exist.
     */
    public static void init() {
    }

    // The activity controller.

    public static PLActivityController activityController() {
        // Every controller alias in this group returns this same object, so state set through one
        // alias is visible through all of them.
        return CONTROLLER;
    }

    public static PLActivityController getAppManager() {
        return CONTROLLER;
    }

    public static PLActivityController app() {
        return CONTROLLER;
    }

    public static PLActivityController getApp() {
        return CONTROLLER;
    }

    public static PLActivityController getActivityProvider() {
        return CONTROLLER;
    }

    public static PLActivityController getOverlay() {
        return CONTROLLER;
    }

    public static PLActivityController getNavigator() {
        return CONTROLLER;
    }

    // The ad manager.

    public static PLAdManager getAdManager() {
        // All three ad-manager aliases return the one PLAdManager created during class
        // initialization.
        return AD_MANAGER;
    }

    public static PLAdManager ads() {
        return AD_MANAGER;
    }

    public static PLAdManager getAdService() {
        return AD_MANAGER;
    }

    // The module registry, which is also the channel bus.

    public static ModuleRegistry adapters() {
        // Whichever alias is used, the same registry handles module lookup, channel delivery and
        // analytics calls.
        return MODULES;
    }

    public static ModuleRegistry getPlugins() {
        return MODULES;
    }

    public static ModuleRegistry getPluginManager() {
        return MODULES;
    }

    public static ModuleRegistry getModules() {
        return MODULES;
    }

    public static ModuleRegistry getAdapterRegistry() {
        return MODULES;
    }

    public static ModuleRegistry getRegistry() {
        return MODULES;
    }

    public static ModuleRegistry getChannelManager() {
        return MODULES;
    }

    public static ModuleRegistry getChannels() {
        return MODULES;
    }

    public static ModuleRegistry eventBus() {
        return MODULES;
    }

    public static ModuleRegistry getDispatcher() {
        return MODULES;
    }

    public static ModuleRegistry getEventReporter() {
        return MODULES;
    }

    public static ModuleRegistry analytics() {
        return MODULES;
    }

    public static ModuleRegistry getAnalytics() {
        return MODULES;
    }

    // The main-thread handler.

    public static MainHandler getHandler() {
        // One handler serves as scheduler, executor and UI runner; work posted through any alias
        // runs on the main thread in posting order.
        return HANDLER;
    }

    public static MainHandler scheduler() {
        return HANDLER;
    }

    public static MainHandler getScheduler() {
        return HANDLER;
    }

    public static MainHandler getExecutor() {
        return HANDLER;
    }

    public static MainHandler mainThread() {
        return HANDLER;
    }

    public static MainHandler getUiRunner() {
        return HANDLER;
    }

    // The app config.

    public static ConfigStore getConfig() {
        // Every config alias, getRemoteConfig and getAssetLoader included, reaches this single
        // ConfigStore.
        return CONFIG;
    }

    public static ConfigStore getAppConfig() {
        return CONFIG;
    }

    public static ConfigStore getConfigManager() {
        return CONFIG;
    }

    public static ConfigStore getAssetLoader() {
        return CONFIG;
    }

    public static ConfigStore getRemoteConfig() {
        return CONFIG;
    }

    /**
     * Null while nothing is registered as "pl_firebase".
     */
    public static FirebaseAdapter getFirebase() {
        // Looked up on every call, so the result reflects registrations and clears made after
        // startup.
        return MODULES.getFirebaseAdapter();
    }

    // SDK, user and session state.

    public static SdkState sdk() {
        // Both SdkState aliases return the same object, so its one-shot init flag is shared.
        return SDK_STATE;
    }

    public static SdkState getSdkState() {
        return SDK_STATE;
    }

    /**
     * The identity, profile and privacy aliases all return this same UserState.
     */
    public static UserState getUserState() {
        return USER_STATE;
    }

    public static UserState getUserProfile() {
        return USER_STATE;
    }

    public static UserState getIdentity() {
        return USER_STATE;
    }

    public static UserState getPrivacy() {
        return USER_STATE;
    }

    /**
     * Session, permission, picker and delegate accessors each return their single instance created
     * above.
     */
    public static SessionTracker sessions() {
        return SESSIONS;
    }

    public static SessionTracker getSession() {
        return SESSIONS;
    }

    public static PermissionManager permissions() {
        return PERMISSIONS;
    }

    public static PermissionManager getPermissionManager() {
        return PERMISSIONS;
    }

    public static MediaPicker mediaPicker() {
        return MEDIA_PICKER;
    }

    public static SdkDelegate getSdkDelegate() {
        return SDK_DELEGATE;
    }

    /**
     * There is no progress UI; callers check for null.
     */
    public static ProgressIndicator getProgress() {
        return null;
    }

    /**
     * No ad info tracker is installed; the caller checks for null.
     */
    public static AdInfoTracker getAdInfoTracker() {
        return null;
    }
}
