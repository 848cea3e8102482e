/*
 * Stores the application object in a static field; each attach replaces the earlier one.
 */
package lifecycle;

import android.app.Application;

/**
 * Keeps the running application.
 */
public class AppLifecycle {

    private static Application application;

    public static void attach(Application app) {
        application = app;
    }
}
