package app.state;

/** Holds the context a popup runs in. */
public interface ContextHolder {
}
