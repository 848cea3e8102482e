/*
 * Sends all SDK logging to android.util.Log at the matching level. The single-string forms use a
 * fixed default tag and the others use the caller's tag. The varargs forms concatenate their parts
 * into one message, and the Throwable forms log the exception's text together with its stack. A
 * static flag, read through isDebug and set through setEnabled, lets callers decide whether
 * debug-only work runs.
 */
package fd;

import android.util.Log;

import com.pl.ad.PLAdManager;

/**
 * Static log helpers over android.util.Log. The parts after the tag are joined with no separator,
 * so callers put their own spaces and colons in the literals; null parts print as "null".
 * Output is not gated by the debug flag: callers guard their costly debug-only work with isDebug().
 */
public final class Logger {
    private static final String DEFAULT_TAG = "pl_common";

    /** The only debug switch of the SDK; off unless setEnabled(true) is called. */
    public static boolean debugFlag = false;

    private Logger() {
    }

    /**
     * A call with no parts, or with an explicit null array, logs an empty message.
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static void info(String msg) {
        Log.i(DEFAULT_TAG, msg);
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String msg) {
        Log.e(DEFAULT_TAG, msg);
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    /** Keeps the stack trace; picked before the varargs form when the second argument is a Throwable. */
    public static void error(String tag, Throwable t) {
        // String.valueOf gives the exception's toString (its class and message) as the text.
        // Passing t as well makes Log append the stack trace.
        Log.e(tag, String.valueOf(t), t);
    }

    public static void verbose(String tag, Object... parts) {
        Log.v(tag, join(parts));
    }

    public static void print(String msg) {
        info(msg);
    }

    /**
     * Both aliases delegate to error(tag, t), so their output is identical to it.
     */
    public static void exception(String tag, Throwable t) { error(tag, t); }
    public static void logException(String tag, Throwable t) { error(tag, t); }

    /** Name of an ad type, as PLAdManager.GetAdTypeName gives it. */
    public static String typeName(int type) {
        return PLAdManager.GetAdTypeName(type);
    }

    // Value-to-text helpers used as log arguments.
    public static String asString(Object v) { return String.valueOf(v); }
    /**
     * Gives String.valueOf(v), the same text as asString; no JSON encoding happens here.
     */
    public static String toJson(Object v) { return String.valueOf(v); }

    public static boolean isDebug() {
        return debugFlag;
    }

    /**
     * A plain static write with no synchronization. debugFlag is public, so code can also set it
     * directly.
     */
    public static void setEnabled(boolean enabled) {
        debugFlag = enabled;
    }
}
