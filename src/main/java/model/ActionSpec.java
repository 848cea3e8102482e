/*
 * Wraps the expression whose value decides whether an action is enabled; the field is final and
 * set once.
 */
package model;

import expressions.Expression;

/** An action; its expression yields whether the action is enabled. */
public class ActionSpec {
    public final Expression expression;

    public ActionSpec(Expression expression) {
        this.expression = expression;
    }
}
