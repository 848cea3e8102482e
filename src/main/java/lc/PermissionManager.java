/*
 * Stores the permission launcher and the latest grant map that the activity hands in. Permission
 * checks ask the platform directly rather than reading the stored map.
 */
package lc;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Holds the activity's permission launcher and the last result; answers permission checks.
 */
public class PermissionManager {

    private ActivityResultLauncher<String[]> launcher;

    private Map<String, Boolean> lastResult;

    public void register(ActivityResultLauncher<String[]> launcher) {
        this.launcher = launcher;
    }

    public void handleResult(Map<String, Boolean> result) {
        // Replaces the previous map whole. Keys are permission names, and each value says whether
        // that permission was granted.
        lastResult = result;
    }

    public boolean hasPermission(Activity activity, String permission) {
        // A null activity answers false. Otherwise the live grant state is read, so grants made
        // outside this class are seen too.
        return activity != null
                && ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
