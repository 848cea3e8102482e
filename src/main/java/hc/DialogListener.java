/*
 * A callback for a dialog's two outcomes: cancelled or completed.
 */
package hc;

public interface DialogListener {
    void onCancel();

    void onComplete();
}
