/*
 * Exercises ViewUtils helpers on real views under Robolectric: binding action expressions so their
 * subscriptions reach ActionTarget views, filtering for actions whose expression is true, a flag
 * that descendants detect on an ancestor, and conditional focus requests. The recording expression
 * checks the context and observer it is subscribed with. It then logs its name and handle into
 * subscribed and handles, which the binding test compares with what TargetView received. JUnit
 * builds a new instance for each test, so these lists start empty every time.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import expressions.Expression;
import expressions.ExpressionContext;
import focus.FocusTarget;
import functions.Observer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import model.ActionSpec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import subscribers.ActionTarget;
import tags.ViewTags;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExpressionContext ctx = new ExpressionContext();
    /**
     * Only its identity matters: recording asserts that this exact instance is the one passed
     * through to subscribe.
     */
    private final Observer observer = new Observer() { };
    /**
     * Names of the recording expressions, in the order they were subscribed.
     */
    private final List<String> subscribed = new ArrayList<>();
    /**
     * Handles returned by each subscribe call, in the same order, so they can be compared with
     * TargetView.got.
     */
    private final List<AutoCloseable> handles = new ArrayList<>();

    /**
     * A View that is also an ActionTarget. It collects every subscription handed to dispatch, so
     * the test can see which handles reached it and in what order.
     */
    static class TargetView extends View implements ActionTarget {
        final List<AutoCloseable> got = new ArrayList<>();

        TargetView(Context context) {
            super(context);
        }

        @Override
        public void dispatch(AutoCloseable subscription) {
            got.add(subscription);
        }
    }

    /**
     * Returns an Expression whose subscribe fails the test unless it is called with this test's
     * ctx and observer. It then records the name and returns a fresh no-op handle.
     */
    private Expression recording(String name) {
        return new Expression(Boolean.TRUE) {
            @Override
            public AutoCloseable subscribe(ExpressionContext c, Observer o) {
                assertSame(ctx, c);
                assertSame(observer, o);
                subscribed.add(name);
                AutoCloseable handle = () -> { };
                handles.add(handle);
                return handle;
            }
        };
    }

    @Test
    public void bindDispatchesEachSubscriptionInOrderOnlyToActionTargets() {
        List<ActionSpec> actions = Arrays.asList(new ActionSpec(recording("a")), new ActionSpec(recording("b")));
        // A plain View is not an ActionTarget, so nothing is subscribed at all, not merely left
        // undispatched.
        ViewUtils.bindActions(new View(context), actions, ctx, observer);
        assertTrue(subscribed.isEmpty());

        TargetView target = new TargetView(context);
        ViewUtils.bindActions(target, actions, ctx, observer);
        // A null list is accepted and binds nothing, so the recorded order stays a, b, then c from
        // the single bindAction.
        ViewUtils.bindActions(target, null, ctx, observer);
        ViewUtils.bindAction(target, recording("c"), ctx, observer);
        assertEquals(Arrays.asList("a", "b", "c"), subscribed);
        // Each handle returned by subscribe is passed unchanged to dispatch, in subscribe order.
        assertEquals(handles, target.got);
    }

    @Test
    public void filterEnabledKeepsTrueActionsInANewList() {
        ActionSpec on1 = new ActionSpec(new Expression(true));
        ActionSpec off = new ActionSpec(new Expression(false));
        ActionSpec on2 = new ActionSpec(new Expression(true));
        List<ActionSpec> actions = Arrays.asList(on1, off, on2);
        // The filter keeps order and drops the false entry, and a null list yields an empty list
        // rather than null.
        assertEquals(Arrays.asList(on1, on2), ViewUtils.filterEnabled(actions, ctx));
        assertEquals(Collections.emptyList(), ViewUtils.filterEnabled(null, ctx));
    }

    @Test
    public void flagCountsOnlyOnAncestors() {
        FrameLayout grand = new FrameLayout(context);
        FrameLayout parent = new FrameLayout(context);
        View child = new View(context);
        grand.addView(parent);
        parent.addView(child);

        // The flag set on grand is seen from both the child and the parent, so any depth counts.
        // Grand itself reports false, because only ancestors are checked.
        ViewUtils.setFlag(grand, true);
        assertTrue(ViewUtils.hasFlaggedParent(child));
        assertTrue(ViewUtils.hasFlaggedParent(parent));
        assertFalse(ViewUtils.hasFlaggedParent(grand));

        // Passing null clears the flag for every descendant.
        ViewUtils.setFlag(grand, null);
        assertFalse(ViewUtils.hasFlaggedParent(child));
    }

    @Test
    public void requestFocusIfFocusesOnlyWhenTrue() {
        // A real activity is built so the view is attached to a window and can actually take
        // focus.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.setFocusable(true);
        activity.setContentView(view);
        FocusTarget target = new FocusTarget() { };

        // With a false condition, the view is neither focused nor tagged with the FocusTarget.
        // With true, both happen.
        ViewUtils.requestFocusIf(view, new Expression(false), target, ctx);
        assertFalse(view.isFocused());
        assertNull(view.getTag(ViewTags.FOCUS_TARGET_TAG));

        ViewUtils.requestFocusIf(view, new Expression(true), target, ctx);
        assertTrue(view.isFocused());
        assertSame(target, view.getTag(ViewTags.FOCUS_TARGET_TAG));
    }
}
