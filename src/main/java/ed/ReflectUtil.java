/*
 * Reaches classes, methods and fields by name at run time, so callers can use optional modules
 * without linking to them. Each helper catches the lookup and call failures and reports them by
 * returning null or by doing nothing.
 */
package ed;

import java.lang.reflect.Method;

import fd.Logger;

/**
 * Reflection helpers for optional modules: absent classes or methods give null, never an exception.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    /** Calls the public static no-arg method; null when the class or method is absent or it throws. */
    public static Object invokeStatic(String className, String method) {
        try {
            // invoke(null) works because the method is static. An exception thrown inside the
            // method arrives wrapped as InvocationTargetException, which the Exception clause
            // catches.
            return Class.forName(className).getMethod(method).invoke(null);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    /** The public method, or null when the class or method is absent. */
    public static Method getMethod(String className, String name, Class<?>... params) {
        try {
            return Class.forName(className).getMethod(name, params);
        } catch (ClassNotFoundException | NoSuchMethodException | LinkageError e) {
            return null;
        }
    }

    /** Logs "tag: VERSION_NAME" of the given BuildConfig class; silent when the class is absent. */
    public static void logVersion(String tag, String buildConfigClass) {
        try {
            // getField finds only public fields, and get(null) reads a static one; any other shape
            // ends in the catch and logs nothing.
            Object version = Class.forName(buildConfigClass).getField("VERSION_NAME").get(null);
            // The tag is both the log tag and the first text part, so tag "ads" with version "1.2"
            // logs "ads: 1.2".
            Logger.info(tag, tag, ": ", version);
        } catch (Exception | LinkageError e) {
            // module not in this build
        }
    }
}
