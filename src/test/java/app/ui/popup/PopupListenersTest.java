/*
 * Tests how the popup listeners update a shared PopupState. Dismissing the PopupWindow sets
 * dismissed and clears visible. The overlay callback sets visible from each visibility change, and
 * on hide it sets dismissed only when it was built as dismissable. The constructor arguments these
 * paths don't touch are passed as null.
 */
package app.ui.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import expressions.ExpressionContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupListenersTest {
    private final PopupController controller = new PopupController();

    @Test
    public void dismissingThePopupWindowMarksTheStateDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = activity.getWindow().getDecorView();
        PopupState state = new PopupState();
        PopupWindow popup = new PopupWindow(new View(activity), 10, 10);
        // Only the controller, the state and the anchor are given. The paths run here work with
        // the rest null.
        popup.setOnDismissListener(new PopupDismissListener(controller, null, null, state, null, anchor, null, null));
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        // Set by hand, so the test shows that dismissal clears it.
        state.visible = true;

        popup.dismiss();
        // Runs anything the dismissal posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(state.dismissed);
        assertFalse(state.visible);
    }

    @Test
    public void hidingDismissesOnlyWhenDismissable() {
        PopupState state = new PopupState();
        PopupOverlayCallback dismissable = callback(true, state);
        dismissable.onVisibilityChanged(true);
        assertTrue(state.visible);
        assertFalse(state.dismissed);
        dismissable.onVisibilityChanged(false);
        assertFalse(state.visible);
        assertTrue(state.dismissed);

        PopupState kept = new PopupState();
        PopupOverlayCallback fixed = callback(false, kept);
        fixed.onVisibilityChanged(true);
        fixed.onVisibilityChanged(false);
        assertFalse(kept.visible);
        assertFalse(kept.dismissed);
    }

    /**
     * Argument six is the dismissable flag and argument seven is the state the callback writes. A
     * fresh ExpressionContext is passed, and the rest are null.
     */
    private PopupOverlayCallback callback(boolean dismissable, PopupState state) {
        return new PopupOverlayCallback(null, null, controller, null, null, dismissable, state, null, null,
                new ExpressionContext(), null, null);
    }
}
