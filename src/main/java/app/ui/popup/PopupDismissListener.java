/*
 * Adapts PopupWindow dismissal into a call to the static PopupController.handleDismiss. It passes
 * along the controller, context holder, tracker, popup state, session, anchor view, view model and
 * host captured when the listener is built.
 */
package app.ui.popup;

import android.view.View;
import android.widget.PopupWindow;

import app.viewmodel.ViewModelHolder;

import app.session.Session;
import app.session.Tracker;

import app.state.ContextHolder;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final PopupController controller;

    public final ContextHolder contextHolder;

    public final Tracker tracker;

    public final PopupState state;

    public final Session session;

    public final View anchorView;

    public final ViewModelHolder viewModel;

    public final PopupHost host;

    public PopupDismissListener(PopupController popupController, ContextHolder contextHolder, Tracker tracker, PopupState popupState, Session session, View view, ViewModelHolder viewModelHolder, PopupHost popupHost) {
        this.controller = popupController;
        this.contextHolder = contextHolder;
        this.tracker = tracker;
        this.state = popupState;
        this.session = session;
        this.anchorView = view;
        this.viewModel = viewModelHolder;
        this.host = popupHost;
    }

    @Override
    public final void onDismiss() {
        // Each dismissal passes the same eight references fixed at construction, in the order
        // handleDismiss expects.
        PopupController.handleDismiss(controller, contextHolder, tracker, state, session, anchorView, viewModel, host);
    }
}
