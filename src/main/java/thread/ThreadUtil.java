/*
 * A static helper that posts tasks to the shared executor from ServiceRegistry; its private
 * constructor prevents instances.
 */
package thread;

import lc.ServiceRegistry;

public final class ThreadUtil {
    private ThreadUtil() {
    }

    /** Runs the task through the registry's executor (the main looper), after the caller returns. */
    public static void runTask(String name, Runnable task) {
        ServiceRegistry.getExecutor().execute(task);
    }
}
