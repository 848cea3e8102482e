// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.sdk.AppLovinSdk.
package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.mediation.StubAds;

import java.util.Locale;

/**
 * One SDK per application. initialize records the configuration and reports on the main looper.
 */
public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final Context appContext;
    private final AppLovinSdkSettings settings;
    private AppLovinSdkInitializationConfiguration initConfiguration;
    private AppLovinSdkConfiguration configuration;
    private boolean initialized;
    private boolean mediationDebuggerShown;

    private AppLovinSdk(Context appContext) {
        this.appContext = appContext;
        settings = new AppLovinSdkSettings(appContext);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new AppLovinSdk(app);
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        initConfiguration = config;
        String country = Locale.getDefault().getCountry();
        // Always succeeds, taking the country code from the default locale, whereas the real SDK
        // gets its configuration from its servers.
        StubAds.post(() -> {
            configuration = () -> country;
            initialized = true;
            if (listener != null) listener.onSdkInitialized(configuration);
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void showMediationDebugger() {
        // Only records the call; the real SDK opens the debugger screen.
        mediationDebuggerShown = true;
    }

    /**
     * Stand-in only, for tests: the configuration passed to initialize, or null.
     */
    public AppLovinSdkInitializationConfiguration getInitializationConfiguration() {
        return initConfiguration;
    }

    /**
     * Stand-in only, for tests: whether the mediation debugger has been opened.
     */
    public boolean isMediationDebuggerShown() {
        return mediationDebuggerShown;
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
