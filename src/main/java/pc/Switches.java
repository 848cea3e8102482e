/*
 * Names the feature switches; PERFORMANCE is the only one defined here.
 */
package pc;

/**
 * Feature switches read by AppInfo.isEnabled.
 */
public enum Switches {
    PERFORMANCE
}
