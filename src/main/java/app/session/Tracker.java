package app.session;

/** Tracks popup events. */
public interface Tracker {
}
