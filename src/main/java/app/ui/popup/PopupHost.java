package app.ui.popup;

/** Hosts a popup. */
public interface PopupHost {
}
