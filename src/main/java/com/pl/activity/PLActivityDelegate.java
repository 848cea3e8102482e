/*
 * Holds the activity-level state shared by the controller layers and passes lifecycle events on to
 * every registered adapter. The activity is kept through a WeakReference, so getActivity returns
 * null before bindActivity or once the activity is collected. onPause, onResume and onStop record
 * lifecycleState, and pause and resume also drive the session service. Start, pause, resume and
 * destroy each loop over ServiceRegistry.adapters().getAll(). dispatchIntent's flag chooses
 * whether an intent goes through the stored result launcher or straight to startActivity.
 */
package com.pl.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.pl.adapter.AdapterLogBase;
import com.pl.adapter.PLAdapterBase;

import fd.Logger;

import hc.AttributionCallback;
import hc.PLMessageHandler;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.constants.PlaybackState;

import lc.ServiceRegistry;

import mc.ChannelType;

public abstract class PLActivityDelegate extends AdapterLogBase {

    protected AttributionCallback lifecycleCallback;
    protected boolean imageApplied;
    protected PLMessageHandler messageHandler;
    protected int imageResId;
    protected Application application;
    protected boolean enabled = true;
    protected boolean resumePending = false;
    protected boolean splashConfigured = false;
    protected PlaybackState lifecycleState = PlaybackState.Resume;
    /**
     * Weak, so this long-lived controller does not keep a destroyed activity in memory.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Set from the activity's StartActivityForResult launcher; while it is null, result launches
     * are dropped without error.
     */
    private ActivityResultLauncher resultLauncher;
    /**
     * Read by the lifecycle observer: while it is false, a process pause is timed so that the ad
     * check can run on return.
     */
    private boolean ready = false;

    public PLActivityDelegate() {

    }

    /**
     * Empty hook; the message handler calls it with 500 when a config ad fails to show, leaving
     * retry behaviour to subclasses.
     */
    public void scheduleRetry(long delay) {

    }

    public boolean isReady() {
        return ready;
    }

    public void handleIntent(Intent intent, int intFlag) {

    }

    /**
     * Logging is turned on exactly when Logger reports debug mode, and the library version is
     * logged only in that case.
     */
    public void initLogger() {
        final boolean show = Logger.isDebug();
        Logger.setEnabled(show);
        if (show) {
            logVersionName("pl_common", "com.pl.common.lib.BuildConfig");
        }
    }

    public void bindActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    } // end bindActivity method

    public void launchIntent(Intent intent) {
        dispatchIntent(intent, false);
    }

    public Activity getActivity() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        return activity;
    } // end getActivity method

    public Application getApplication() {
        return this.application;
    } // end getApplication method

    /**
     * With result true, nothing is launched unless setActivityResultLauncher has run. With result
     * false, a live bound activity is needed, because getActivity can return null.
     */
    public void dispatchIntent(Intent intent, boolean result) {
        if (result) {
            if (resultLauncher != null) {
                resultLauncher.launch(intent);
            }
        } else {
            getActivity().startActivity(intent);
        }
    }

    public void setActivityResultLauncher(ActivityResultLauncher launcher) {
        this.resultLauncher = launcher;
    }

    public void setApplication(Application app) {
        this.application = app;
    } // end setApplication method

    public void setReady(boolean flag) {
        this.ready = flag;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    /**
     * Code 99007 goes to the play-core adapter, and then every code, 99007 included, goes to the
     * play-games adapter, so 99007 reaches both. Adapters that are not registered are skipped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("pl_common", "OnActivityResult requestCode:",
                requestCode, ";resultCode:", resultCode);
        String adapterId = "";
        if (requestCode == 99007) {
            adapterId = "pl_google_play_core";
            PLAdapterBase adapter = ServiceRegistry.adapters().getAdapter(adapterId);
            if (adapter != null) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }
        adapterId = "pl_google_play_games";
        PLAdapterBase adapter = ServiceRegistry.adapters().getAdapter(adapterId);
        if (adapter != null) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Each adapter is destroyed and then the adapter map is cleared, so later lifecycle loops see
     * no adapters. If one adapter throws, the loop stops there, but the map is still cleared.
     */
    public void onDestroy() {
        try {
            Logger.info("app onDestroy");
            try {
                for (Map.Entry<String, PLAdapterBase> iter : ServiceRegistry.adapters().getAll().entrySet()) {
                    Logger.debug("pl_common", "app onDestroy ", iter.getKey());
                    iter.getValue().onDestroy();
                }
            } catch (Exception ex) {
                Logger.exception("pl_common", new Exception("activity onDestroy " + ex.getMessage()));
            }
            ServiceRegistry.adapters().getAll().clear();
            ServiceRegistry.analytics().invoke(ChannelType.PLFBCrashlytics, "73c3ff7f0ea8bd82d02e5fb834f59546", "activity service onDestroy");
        } catch (Exception ex) {
            Logger.exception("pl_common", ex);
        }

    }

    /**
     * The push adapter sees the intent first; then handleIntent runs with flag 1, the same flag
     * setup uses for the launch intent.
     */
    public void onNewIntent(Intent intent) {
        PLAdapterBase fcm = ServiceRegistry.adapters().getAdapter("pl_fcm");
        if (fcm != null) {
            fcm.onNewIntent(intent);
        }
        handleIntent(intent, 1);
    }

    public void onPause() {
        lifecycleState = PlaybackState.Pause;
        ServiceRegistry.sessions().pause();
        try {
            for (Map.Entry<String, PLAdapterBase> iter : ServiceRegistry.adapters().getAll().entrySet()) {
                Logger.debug("pl_common", "app onPause ", iter.getKey());
                iter.getValue().onPause();
            }
        } catch (Exception ex) {
            Logger.exception("pl_common", new Exception("Activity onPause " + ex.getMessage()));
        }

    }

    public void onResume() {
        lifecycleState = PlaybackState.Resume;
        ServiceRegistry.sessions().resume();
        try {
            for (Map.Entry<String, PLAdapterBase> iter : ServiceRegistry.adapters().getAll().entrySet()) {
                Logger.debug("pl_common", "app onResume ", iter.getKey());
                iter.getValue().onResume();
            }
        } catch (Exception ex) {
            Logger.exception("pl_common", new Exception("Activity onResume " + ex.getMessage()));
        }
        if (resumePending) {
            resumePending = false;
        }
    }

    /**
     * Unlike pause and resume, this loop is not wrapped in a try, so an adapter exception
     * propagates to the activity's onStart.
     */
    public void onStart() {
        for (Map.Entry<String, PLAdapterBase> iter : ServiceRegistry.adapters().getAll().entrySet()) {
            Logger.debug("pl_common", "app onStart ", iter.getKey());
            iter.getValue().onStart();
        }
    }

    /**
     * Only records the state; adapters get no stop call.
     */
    public void onStop() {
        lifecycleState = PlaybackState.Stop;
    }

}
