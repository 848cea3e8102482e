/*
 * Turns a TransitionSpec into a Translate, Scale or Fade transition by evaluating the spec's type
 * and its enter and exit expressions against an ExpressionContext. Each evaluated number is
 * clamped by a helper that passes null through, so buildTransition can substitute a default when
 * an expression is absent.
 */
package app.view;

import transition.Transition;

import animations.Fade;
import animations.Scale;
import animations.Translate;
import animations.TransitionBase;

import model.TransitionSpec;

import kotlin.ranges.RangesKt;

import expressions.Expression;
import expressions.ExpressionContext;

/**
 * Maps presentation parameters to {@link Transition} values.
 */
public abstract class TransitionMapper {

    /**
     * 根据动画配置创建 Transition
     *
     * @param animation 动画
     * @param entering  是否为进入动画
     * @param context   表达式上下文
     *
     * @return Transition，无动画时为 null
     */
    public static final Transition toTransition(TransitionSpec animation, boolean entering, ExpressionContext context) {
        return buildTransition(animation, entering, context);
    }

    private static final Transition buildTransition(TransitionSpec spec, boolean entering, ExpressionContext context) {
        // The type expression must evaluate to a TransitionSpec.Type.
        TransitionSpec.Type type = (TransitionSpec.Type) spec.type.evaluate(context);
        TransitionBase transition = null;
        switch (type) {
            case TRANSLATE: {
                Float start;
                // Entering starts from enterValue and ends at exitValue, and leaving swaps them.
                if (entering) {
                    Expression enterValue = spec.enterValue;
                    // The start accepts any Number, while the end below casts to Double, so an end
                    // value that is not a Double fails the cast.
                    start = enterValue != null ? toSignedUnitFloat(((Number) enterValue.evaluate(context)).doubleValue()) : null;
                } else {
                    Expression exitValue = spec.exitValue;
                    start = exitValue != null ? toSignedUnitFloat(((Number) exitValue.evaluate(context)).doubleValue()) : null;
                }
                Float end;
                if (entering) {
                    Expression exitValue = spec.exitValue;
                    end = toSignedUnitFloat(exitValue != null ? (Double) exitValue.evaluate(context) : null);
                } else {
                    Expression enterValue = spec.enterValue;
                    end = toSignedUnitFloat(enterValue != null ? (Double) enterValue.evaluate(context) : null);
                }
                // The defaults are -1 for start and 0 for end. Example: entering with enterValue
                // 2.5 and no exitValue gives start 1 (clamped) and end 0, so Translate(1, 0).
                transition = new Translate(start != null ? start : -1.0F, end != null ? end : 0.0F);
                break;
            }
            case SCALE: {
                Float scale;
                if (entering) {
                    Expression enterValue = spec.enterValue;
                    scale = toNonNegativeFloat(enterValue != null ? (Double) enterValue.evaluate(context) : null);
                } else {
                    Expression exitValue = spec.exitValue;
                    scale = toNonNegativeFloat(exitValue != null ? (Double) exitValue.evaluate(context) : null);
                }
                // The scale is at least 0 and defaults to 1, pivoted at the centre (0.5, 0.5). A
                // value of -2 becomes 0.
                transition = new Scale(scale != null ? scale : 1.0F, 0.5F, 0.5F);
                break;
            }
            // Leaves transition null.
            case NO_ANIMATION:
                break;
            // Every other type becomes a fade, with alpha clamped to 0..1 and a default of 1; for
            // example, 1.7 becomes 1.
            default: {
                Float alpha;
                if (entering) {
                    Expression enterValue = spec.enterValue;
                    alpha = toClampedUnitFloat(enterValue != null ? (Double) enterValue.evaluate(context) : null);
                } else {
                    Expression exitValue = spec.exitValue;
                    alpha = toClampedUnitFloat(exitValue != null ? (Double) exitValue.evaluate(context) : null);
                }
                transition = new Fade(alpha != null ? alpha : 1.0F);
                // 1 for entering, 2 for leaving
                transition.setMode(entering ? 1 : 2);
                break;
            }
        }
        return transition;
    }

    /**
     * Null stays null so that the caller chooses the default.
     */
    private static final Float toNonNegativeFloat(Double value) {
        return value == null ? null : RangesKt.coerceAtLeast(value.floatValue(), 0f);
    }

    private static final Float toClampedUnitFloat(Double value) {
        return value == null ? null : RangesKt.coerceIn(value.floatValue(), 0f, 1f);
    }

    private static final Float toSignedUnitFloat(Double value) {
        return value == null ? null : RangesKt.coerceIn(value.floatValue(), -1f, 1f);
    }
}
