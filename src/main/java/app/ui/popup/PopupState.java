/*
 * Both flags start false and are set directly by PopupController.
 */
package app.ui.popup;

/** Whether the popup is showing and whether it was dismissed. */
public class PopupState {
    public boolean visible;

    public boolean dismissed;
}
