/*
 * A callback type with a single method, so it can be given as a lambda.
 */
package hc;

/**
 * One-shot notification carrying an optional payload (attribution data, a deep link, or null).
 */
public interface AttributionCallback {
    void onResult(Object data);
}
