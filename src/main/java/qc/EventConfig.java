/*
 * A plain mutable data holder; both fields start as null and nothing here checks them.
 */
package qc;

/**
 * Payload of the open-URI action: the URI to view and, optionally, the package that should open it.
 */
public class EventConfig {
    public String uri;
    public String packageName;
}
