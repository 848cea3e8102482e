/*
 * Exposes layout resource ids as non-final statics, which are read at run time, one for each SDK
 * screen.
 */
package jc;

import com.valletro.legends.multiplayer.game.R;

/**
 * Layouts of the splash image, the overlay and the alert dialog.
 */
public abstract class DialogLayout {
    public static int splash = R.layout.pl_splash;
    public static int overlay = R.layout.pl_overlay;
    public static int LAYOUT = R.layout.pl_alert_dialog;
}
