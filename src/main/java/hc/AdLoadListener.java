package hc;

/**
 * Marker passed with an ad load request; nothing is called on it.
 */
public interface AdLoadListener {
}
