package app.state;

/** The state of the screen a popup belongs to. */
public interface ScreenState {
}
