/*
 * Tracks one boolean: start and resume set it and pause clears it; flush has an empty body.
 */
package lc;

/**
 * The app-wide session: active between start/resume and pause. Events are delivered at once, so
 * there is nothing to flush.
 */
public class SessionTracker {

    /**
     * Inactive until start or resume is called.
     */
    private boolean active = false;

    public void start() {
        active = true;
    }

    public void pause() {
        active = false;
    }

    public void resume() {
        active = true;
    }

    public void flush() {
    }
}
