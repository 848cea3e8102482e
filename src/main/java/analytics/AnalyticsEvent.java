/*
 * Adds one field, the type string, to the pooled BaseEvent.
 */
package analytics;

import base.BaseEvent;

/**
 * An analytics event handed to the adapters: its event type.
 */
public class AnalyticsEvent extends BaseEvent {
    public String eventType;
}
