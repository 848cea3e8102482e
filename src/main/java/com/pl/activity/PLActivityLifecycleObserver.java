/*
 * Times how long the whole app process stays in the background and passes that time to the
 * controller's ad check on return. It is added to ProcessLifecycleOwner, so its callbacks follow
 * the app as a whole, not one activity. A pause is timed only while the controller reports not
 * ready. The next resume passes the elapsed milliseconds to tryShowAd, e.g. a pause at 10000 and a
 * resume at 40000 give 30000. The flag is then cleared.
 */
package com.pl.activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import fd.Logger;

import lc.ServiceRegistry;

public class PLActivityLifecycleObserver implements DefaultLifecycleObserver {
    long pauseTimeMillis = 0;
    long resumeTimeMillis = 0;
    boolean pausedByApp = false;

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.debug("pl_common", "PLActivityLifecycleObserver onResume");
        if (pausedByApp) {
            resumeTimeMillis = System.currentTimeMillis();
            long diffInMillis = resumeTimeMillis - pauseTimeMillis;
            ServiceRegistry.activityController().tryShowAd(diffInMillis);
            pauseTimeMillis = 0;
        }
        pausedByApp = false;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger.debug("pl_common", "PLActivityLifecycleObserver onPause");
        if (!ServiceRegistry.activityController().isReady()) {
            pauseTimeMillis = System.currentTimeMillis();
            pausedByApp = true;
        }

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.debug("pl_common", "PLActivityLifecycleObserver onDestroy");
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Logger.debug("pl_common", "PLActivityLifecycleObserver onStart");
    }
}
