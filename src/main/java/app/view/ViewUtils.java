/*
 * Static helpers that bind action expressions to views, filter actions by their evaluated
 * condition, read a Boolean flag tag up the parent chain, and request focus on a condition. Each
 * public method forwards its arguments unchanged to a private or package-level helper.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.collections.CollectionsKt;

import tags.ViewTags;

import subscribers.ActionTarget;

import model.ActionSpec;

import functions.Observer;

import focus.FocusTarget;

import expressions.Expression;
import expressions.ExpressionContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewUtils {

    /** Subscribes each action's expression when the view is an {@link ActionTarget}. */
    public static final void bindActions(View view, List actions, ExpressionContext context, Observer scope) {
        applyActions(view, actions, context, scope);
    }

    /** Subscribes a single expression when the view is an {@link ActionTarget}. */
    public static final void bindAction(View view, Expression action, ExpressionContext context, Observer scope) {
        applyAction(view, action, context, scope);
    }

    /** Filters actions whose expression evaluates to true. */
    public static final List filterEnabled(List actions, ExpressionContext context) {
        return filterEnabledItems(actions, context);
    }

    /** Returns whether any ancestor of the view has the flag tag set. */
    public static final boolean hasFlaggedParent(View view) {
        return hasFlaggedAncestor(view);
    }

    /** Sets the flag tag. */
    public static final void setFlag(View view, Boolean hasFocus) {
        setFlagTag(view, hasFocus);
    }

    /** Requests focus if the given expression is true. */
    public static final void requestFocusIf(View view, Expression when, FocusTarget focus, ExpressionContext context) {
        requestFocusIfTrue(view, when, focus, context);
    }

    private static final void applyActions(View view, List actions, ExpressionContext context, Observer scope) {
        // Views that are not ActionTargets are skipped, as is a null list. Each element must be an
        // ActionSpec, and the elements are subscribed and dispatched in list order.
        if (!(view instanceof ActionTarget)) return;
        if (actions != null) {
            for (ActionSpec spec : (List<ActionSpec>) actions) {
                ((ActionTarget) view).dispatch(spec.expression.subscribe(context, scope));
            }
        }
    }

    private static final void applyAction(View view, Expression expression, ExpressionContext context, Observer scope) {
        // Only ActionTarget views receive the subscription result; for other views the expression
        // is not subscribed.
        if (!(view instanceof ActionTarget)) return;
        ((ActionTarget) view).dispatch(expression.subscribe(context, scope));
    }

    private static final List filterEnabledItems(List actions, ExpressionContext context) {
        // Null gives Kotlin's shared read-only empty list. Otherwise, a new ArrayList keeps the
        // matching items in input order.
        if (actions == null) {
            return CollectionsKt.emptyList();
        }
        List result = new ArrayList<>();
        for (Object item : actions) {
            // The expression must evaluate to a non-null Boolean, since the result is cast and
            // unboxed.
            if ((Boolean) ((ActionSpec) item).expression.evaluate(context)) {
                result.add(item);
            }
        }
        return result;
    }

    private static final boolean hasFlaggedAncestor(View view) {
        // The view's own tag is not checked. Example: if the view's parent A has no tag and A's
        // parent B has the tag true, the recursion on A returns true. The walk returns false at
        // the first parent that is not a ViewGroup.
        ViewParent parent = view.getParent();
        ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (group == null) {
            return false;
        }
        if (!getFlag(group) && !hasFlaggedAncestor(group)) {
            return false;
        }
        return true;
    }

    private static final boolean getFlag(View view) {
        Object tag = view.getTag(ViewTags.FLAG_TAG);
        // A missing tag or a tag that is not a Boolean counts as false.
        Boolean flag = tag instanceof Boolean ? (Boolean) tag : null;
        return flag != null ? flag : false;
    }

    static final void setFlagTag(View view, Boolean hasFocus) {
        // Passing null makes getFlag read false.
        view.setTag(ViewTags.FLAG_TAG, hasFocus);
    }

    private static final void requestFocusIfTrue(View view, Expression when, FocusTarget focus, ExpressionContext context) {
        // When the expression is false, neither the focus target nor the focus changes. The
        // expression must yield a Boolean.
        if ((Boolean) when.evaluate(context)) {
            FocusHelper.setFocusTarget(view, focus);
            view.requestFocus();
        }
    }
}
