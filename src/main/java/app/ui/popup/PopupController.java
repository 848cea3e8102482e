/*
 * Applies popup listener events to a shared PopupState. A visibility event updates only the
 * visible flag. Hiding a dismissable popup chains into handleDismiss, which clears visible and
 * sets dismissed. Only state is read or written, so the other arguments are never dereferenced.
 */
package app.ui.popup;

import android.view.View;

import app.viewmodel.ViewModelHolder;

import app.session.Session;
import app.session.Tracker;

import app.state.ContextHolder;
import app.state.ScreenState;

import expressions.ExpressionContext;

/**
 * Handlers of the popup listeners. Only the PopupState changes; the other arguments are carried
 * through unchanged.
 */
public class PopupController {

    /** Marks the popup dismissed and no longer showing. */
    public static void handleDismiss(PopupController controller, ContextHolder contextHolder, Tracker tracker, PopupState state, Session session, View anchorView, ViewModelHolder viewModel, PopupHost host) {
        state.visible = false;
        state.dismissed = true;
    }

    /** Records the visibility; hiding a dismissable popup also dismisses it. */
    public static void handleVisibilityChanged(PopupHost host, View anchorView, PopupController controller, Session session, ContextHolder contextHolder, boolean dismissable, PopupState state, ViewModelHolder viewModel, View contentView, ExpressionContext settings, Tracker tracker, ScreenState screenState, boolean visible) {
        state.visible = visible;
        // Example: visible false with dismissable true ends with visible false and dismissed true.
        // Visible true never clears dismissed.
        if (!visible && dismissable) {
            handleDismiss(controller, contextHolder, tracker, state, session, anchorView, viewModel, host);
        }
    }
}
