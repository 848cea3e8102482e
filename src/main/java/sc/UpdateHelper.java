/*
 * Checks Google Play for an app update and, when one is available and allowed for the chosen type,
 * launches the immediate or flexible update screen through a new AppUpdateManager. Both public
 * starters go through startUpdate, which asks for update info asynchronously and calls startFlow
 * from the success callback. The activity must pass its onActivityResult arguments to handleResult
 * to see the outcome. A flexible update also registers an install-state listener, which completes
 * the installation once the download has finished.
 */
package sc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import fd.Logger;

/**
 * Starts Google Play in-app update flows. Their results come back to the activity with request code 99007.
 */
public class UpdateHelper {
    /**
     * Shared by startFlow and handleResult; handleResult ignores results that carry any other
     * request code.
     */
    private static final int REQUEST_CODE = 99007;

    public void startImmediateUpdate(Activity activity) {
        startUpdate(activity, AppUpdateType.IMMEDIATE);
    }

    /**
     * A flexible update downloads in the background and is installed once the download has finished.
     */
    public void startFlexibleUpdate(Activity activity) {
        startUpdate(activity, AppUpdateType.FLEXIBLE);
    }

    private void startUpdate(Activity activity, int type) {
        AppUpdateManager manager = AppUpdateManagerFactory.create(activity);
        if (type == AppUpdateType.FLEXIBLE) {
            // Registered before the info request, so a download that finishes early is still
            // caught.
            manager.registerListener(state -> {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    manager.completeUpdate();
                }
            });
        }
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            // An immediate update that the app started earlier and left is resumed.
            boolean resume = type == AppUpdateType.IMMEDIATE && info.updateAvailability() ==
                    UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
            // Example: a flexible call that gets UPDATE_AVAILABLE but finds the flexible type not
            // allowed starts nothing, and a failure of the info query itself only reaches the
            // failure listener's log.
            if (resume || (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(type))) {
                startFlow(manager, info, activity, type);
            }
        }).addOnFailureListener(e -> Logger.warn("pl_google_play_core",
                type == AppUpdateType.IMMEDIATE ? "immediate" : "flexible", " update check failed: ", e));
    }

    private void startFlow(AppUpdateManager manager, AppUpdateInfo info, Activity activity, int type) {
        try {
            manager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(type), REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            Logger.error("pl_google_play_core", e);
        }
    }

    /**
     * Only a declined or failed update is logged; the app goes on with its current version.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            Logger.warn("pl_google_play_core", "update declined or failed, resultCode ", resultCode);
        }
    }
}
