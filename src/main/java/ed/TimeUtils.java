/*
 * Wraps the wall-clock time in milliseconds so that all callers take timestamps from one place.
 */
package ed;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
