/*
 * Reports whether the activity's window has a display cutout, and answers false whenever that
 * can't be known: no activity, a platform older than API 28, no window, or no insets yet.
 */
package ed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public final class NotchUtils {
    private NotchUtils() {
    }

    /** True when the window's insets carry a display cutout (API 28 and up). */
    public static boolean hasNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        View decor = window.getDecorView();
        // This is null until the decor view is attached, so a call made before attachment answers
        // false.
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
