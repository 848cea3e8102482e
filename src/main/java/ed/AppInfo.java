/*
 * Reads package facts, manifest meta-data, screen size, resources and feature switches from the
 * Application held by ServiceRegistry. metaData is the common source for getMetaData, getChannel
 * and isEnabled. When the package lookup fails, metaData is null and each of them falls back to
 * null, "" or false.
 */
package ed;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.function.BooleanSupplier;

import fd.Logger;
import lc.ServiceRegistry;
import pc.Switches;

/**
 * Facts about the app and the device, read from the Application held by ServiceRegistry.
 */
public final class AppInfo {
    private AppInfo() {
    }

    private static Application app() {
        return ServiceRegistry.app().getApplication();
    }

    private static Bundle metaData() {
        try {
            Application a = app();
            // GET_META_DATA is needed; without it the meta-data bundle of the returned info is not
            // filled.
            ApplicationInfo info = a.getPackageManager()
                    .getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when the screen size class is LARGE or bigger. */
    public static boolean isPad(Activity activity) {
        // The mask keeps only the size bits of screenLayout. The size constants rise from small to
        // xlarge, so the >= LARGE test accepts both large and xlarge.
        int size = activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** versionName of the app, "" when missing. */
    public static String getVersionName() {
        try {
            Application a = app();
            PackageInfo info = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Manifest meta-data "channel"; "" (the normal package) when absent, never null. */
    public static String getChannel() {
        String channel = getMetaData("channel");
        return channel == null ? "" : channel;
    }

    /** The application meta-data value as text, or null. */
    public static String getMetaData(String key) {
        Bundle data = metaData();
        if (data == null || !data.containsKey(key)) {
            return null;
        }
        // String.valueOf turns any stored type into text, so a numeric meta-data value of 3 comes
        // back as "3".
        return String.valueOf(data.get(key));
    }

    public static void printInfo() {
        Logger.info("pl_common", "package: ", app().getPackageName(), " version: ", getVersionName(),
                " channel: ", getChannel());
    }

    /** Feature switch: a boolean meta-data named after the switch, off by default. */
    public static boolean isEnabled(Switches s) {
        Bundle data = metaData();
        // Example: a switch named X is on only when meta-data X holds a true boolean. A stored
        // string "true" reads as false.
        return data != null && data.getBoolean(s.name(), false);
    }

    /** Value of an integer resource. */
    public static int getInt(int resId) {
        // Throws Resources.NotFoundException for an unknown id.
        return app().getResources().getInteger(resId);
    }

    public static boolean isInAppBuy(BooleanSupplier cfg) {
        return cfg.getAsBoolean();
    }
}
