/*
 * A constant expression: evaluation ignores the context and returns the stored value, which may be
 * null.
 */
package expressions;

import functions.Observer;

/**
 * An expression holding a fixed value.
 */
public class Expression {
    private final Object value;

    public Expression(Object value) {
        this.value = value;
    }

    public Object evaluate(ExpressionContext context) {
        return value;
    }

    /**
     * The value never changes, so the observer is never called; closing the handle does nothing.
     */
    public AutoCloseable subscribe(ExpressionContext context, Observer observer) {
        // Each call returns a fresh handle with an empty body, so closing it has no effect and can
        // be repeated.
        return () -> {
        };
    }
}
