/*
 * Groups the three expressions of a transition in final fields set once by the constructor, plus
 * the Type values that the type expression may yield.
 */
package model;

import expressions.Expression;

/**
 * Transition settings: the type expression yields a {@link Type}; the enter and exit values
 * (optional) yield numbers.
 */
public class TransitionSpec {
    public final Expression type;

    public final Expression enterValue;

    public final Expression exitValue;

    public TransitionSpec(Expression type, Expression enterValue, Expression exitValue) {
        this.type = type;
        this.enterValue = enterValue;
        this.exitValue = exitValue;
    }

    public enum Type {
        FADE,
        TRANSLATE,
        SCALE,
        NO_ANIMATION
    }
}
