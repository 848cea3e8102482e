/*
 * A single static entry point that hands start-up over to ServiceRegistry.init.
 */
package util;

import android.app.Application;

import lc.ServiceRegistry;

/**
 * SDK start-up from the application: makes sure the shared services exist.
 */
public class PLSdkInit {

    public static void init(Application app) {
        ServiceRegistry.init();
    }
}
