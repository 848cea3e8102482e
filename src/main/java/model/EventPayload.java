package model;

/** An event handed to an EventConsumer. */
public interface EventPayload {
}
