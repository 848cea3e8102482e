/*
 * A callback taking an android.os.Message, with the same signature as Handler.handleMessage.
 */
package hc;

import android.os.Message;

public interface PLMessageHandler {
    void handleMessage(Message msg);
}
