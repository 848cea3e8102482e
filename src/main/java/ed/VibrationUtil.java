/*
 * Fires a single vibration, using the effect-based call on API 26 and up and the older duration
 * call below that.
 */
package ed;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class VibrationUtil {
    private VibrationUtil() {
    }

    /** One vibration of the given length; nothing happens without a vibrator or permission. */
    public static void vibrate(Context context, long ms) {
        // context must be non-null. A device with no vibrator service gives null, and the method
        // returns without vibrating.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // DEFAULT_AMPLITUDE leaves the strength to the device. ms must be positive, or
                // createOneShot throws IllegalArgumentException, which this catch does not handle.
                vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(ms);
            }
        } catch (SecurityException e) {
            // no VIBRATE permission
        }
    }
}
