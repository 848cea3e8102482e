/*
 * setCallback takes nothing and does nothing, so calling it has no effect.
 */
package ec;

/**
 * Share hook of the game. Nothing is shared in this app, so there is no callback to install.
 */
public class ShareManager {

    public static void setCallback() {
    }
}
