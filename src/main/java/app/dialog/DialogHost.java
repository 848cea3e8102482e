/*
 * Declares only a nested callback for overlay visibility changes, where true means shown.
 */
package app.dialog;

/** Hosts a dialog or overlay. */
public interface DialogHost {

    /** Told when the overlay is shown or hidden. */
    interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
