/*
 * Holds the consent event names and the prefs key as shared constants, so callers log and count
 * consent with the same strings.
 */
package constants;

/**
 * Analytics event names of the consent flow, and the prefs key that counts consent runs.
 */
public class Constants {
    public static final String EVENT_CMP_ACTION = "cmp_action";
    public static final String EVENT_CMP_STATUS = "cmp_status";
    public static final String EVENT_CMP_TRIGGER = "cmp_trigger";
    /**
     * 0 until the first consent setup, then 1.
     */
    public static final String CMPCount = "CMPCount";
}
