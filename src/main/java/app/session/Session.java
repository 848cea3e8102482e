package app.session;

/** A user session. */
public interface Session {
}
