/*
 * Asks ActivityManager for the low-RAM flag first and reads total memory only when that flag is
 * off.
 */
package ed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Device class from total memory: 2 = high (6 GB or more), 1 = mid (3 GB or more), 0 = low or a
 * low-RAM device.
 */
public final class DeviceLevelUtils {
    /**
     * A binary gigabyte; the long literal keeps 6 * GB from overflowing int.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    private DeviceLevelUtils() {
    }

    public static int getDeviceLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.isLowRamDevice()) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Example: 4 GB of total memory is below 6 GB but at least 3 GB, so the level is 1.
        if (info.totalMem >= 6 * GB) {
            return 2;
        }
        if (info.totalMem >= 3 * GB) {
            return 1;
        }
        return 0;
    }
}
