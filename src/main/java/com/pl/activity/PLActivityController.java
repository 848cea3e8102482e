/*
 * Sets up the controller for the host activity and logs deep-link data from incoming intents.
 * setup binds the activity, stores the handler and callback used by the delegate layers, and
 * starts sessions. It then queues delayed work: message 1000 after one second, initServices after
 * 1.5 seconds, message 6100 after three seconds, and message 6401 after one second when the launch
 * intent carries a push message id. Finally it adds the process lifecycle observer and runs
 * handleIntent on the launch intent with flag 1.
 */
package com.pl.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import ed.StringUtils;

import fd.Logger;

import hc.AttributionCallback;
import hc.PLMessageHandler;

import lc.ServiceRegistry;

public class PLActivityController extends SplashAdBase {
    private final PLActivityLifecycleObserver lifecycleObserver = new PLActivityLifecycleObserver();

    private static void initServices() {
        ServiceRegistry.sdk().init();
    }

    public void setup(Activity activity, PLMessageHandler handler,
                      AttributionCallback callback) {
        bindActivity(activity);
        messageHandler = handler;
        lifecycleCallback = callback;
        ServiceRegistry.adapters().setActivity(getActivity());
        ServiceRegistry.sessions().start();
        // Logger setup runs only when the adapters are not already loaded.
        if (!ServiceRegistry.adapters().isLoaded()) {
            initLogger();
        }
        ServiceRegistry.scheduler().sendEmptyMessageDelayed(1000, 1000L);

        ServiceRegistry.scheduler().postDelayed(PLActivityController::initServices, 1500L);

        ServiceRegistry.scheduler().sendEmptyMessageDelayed(6100, 3000L);

        // splashConfigured is set to true here when that config value is non-empty, and is never
        // reset in this code.
        if (!StringUtils.isEmpty(ServiceRegistry.sdk().getConfig("9a01d540eae901cb1cfc9f35af7cd78b"))) {
            splashConfigured = true;
        }
        BaseBundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("google.message_id")) {
                ServiceRegistry.scheduler().sendEmptyMessageDelayed(6401, 1000L);
            }
        }

        // The process lifecycle keeps this one observer once, however often setup runs.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        handleIntent(getActivity().getIntent(), 1);
    }

    @Override
    public void handleIntent(Intent intent, int intFlag) {
        super.handleIntent(intent, intFlag);

        try {
            Logger.debug("pl_common", " handleIntent: ");
            String scheme = intent.getScheme();
            if (scheme != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    Logger.debug("pl_common", "scheme: ", uri.getScheme());
                    Logger.debug("pl_common", "host: ", uri.getHost());
                    Logger.debug("pl_common", "path: ", uri.getPath());
                    Logger.debug("pl_common", "queryString: ", uri.getQuery());
                    Logger.debug("pl_common", "queryParameter: ", uri.getQueryParameter("param"));
                }
            }
        } catch (Exception ex) {
            Logger.exception("pl_common", ex);
        }
    }
}
