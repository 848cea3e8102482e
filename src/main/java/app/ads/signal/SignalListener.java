package app.ads.signal;

/** Receives the signal (ad unit id, query, QueryInfo) or an error. */
public interface SignalListener extends SignalCallback {
}
