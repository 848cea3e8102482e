/*
 * Stores the raw-typed launcher passed to register, replacing any earlier one; onPicked takes no
 * arguments and has an empty body.
 */
package lc;

import androidx.activity.result.ActivityResultLauncher;

/**
 * Holds the activity's media picker launcher. A picked item is not passed on.
 */
public class MediaPicker {

    private ActivityResultLauncher launcher;

    public void register(ActivityResultLauncher launcher) {
        this.launcher = launcher;
    }

    public void onPicked() {
    }
}
