/*
 * A one-method callback that takes a target id, an event payload, a session and an expression
 * context, and returns a boolean.
 */
package app.listener;

import app.session.Session;

import model.EventPayload;

import expressions.ExpressionContext;

public interface EventConsumer {
    boolean consume(String targetId, EventPayload event, Session session, ExpressionContext context);
}
