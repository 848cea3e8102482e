/*
 * Two static entry points that write the pushed strings unchanged to the info log under the pl_pay
 * tag, each with its own prefix.
 */
package yc;

import fd.Logger;

/**
 * Receives the payment and user data the game pushes down. No module consumes them in this app,
 * so each is only written to the log.
 */
public class PaymentBridge {

    public static void notifyReturnData(String data) {
        Logger.info("pl_pay", "PaymentReturnData:", data);
    }

    public static void pushData(String data) {
        Logger.info("pl_pay", "pushUserData:", data);
    }
}
