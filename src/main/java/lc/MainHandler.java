/*
 * Binds to the main looper at construction, so it can be created on any thread; every message and
 * posted runnable runs later on the main thread.
 */
package lc;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executor;

/**
 * The SDK's one handler on the main looper. Every message goes to the activity controller; runnables
 * run on the main thread, which also makes it the SDK's executor.
 */
public class MainHandler extends Handler implements Executor {

    public MainHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        ServiceRegistry.activityController().myHandleMessage(msg);
    }

    public boolean sendMessageDelayed(int what, Object obj, long delayMs) {
        // obtainMessage takes a pooled Message with what and obj set; delayMs counts from now on
        // the uptime clock.
        return sendMessageDelayed(obtainMessage(what, obj), delayMs);
    }

    @Override
    public void execute(Runnable r) {
        // Always posts, even when called on the main thread, so r runs after the current work
        // rather than inline.
        post(r);
    }
}
