/*
 * UNKNOWN has no signal key, and SignalProvider maps it to the empty string.
 */
package app.ads.format;

/** The ad formats signals are generated for. */
public enum AdFormatType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    UNKNOWN
}
