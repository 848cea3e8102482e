/*
 * Adapts DialogHost visibility changes into a call to the static
 * PopupController.handleVisibilityChanged. That call receives the twelve values captured at
 * construction plus the new visibility flag. The listener keeps no other state and does no work of
 * its own; all reaction to the change happens in the controller.
 */
package app.ui.popup;

import android.view.View;

import app.viewmodel.ViewModelHolder;

import app.session.Session;
import app.session.Tracker;

import app.dialog.DialogHost;

import app.state.ContextHolder;
import app.state.ScreenState;

import expressions.ExpressionContext;

public final class PopupOverlayCallback implements DialogHost.VisibilityListener {
    public final PopupHost host;

    public final View anchorView;

    public final PopupController controller;

    public final Session session;

    public final ContextHolder contextHolder;

    /**
     * Captured once, so every visibility change passes the value given at construction.
     */
    public final boolean dismissable;

    public final PopupState state;

    public final ViewModelHolder viewModel;

    public final View contentView;

    public final ExpressionContext settings;

    public final Tracker tracker;

    public final ScreenState screenState;

    public PopupOverlayCallback(PopupHost popupHost,
                                View view, PopupController popupController, Session session, ContextHolder contextHolder, boolean dismissable, PopupState popupState, ViewModelHolder viewModelHolder, View contentView, ExpressionContext expressionContext, Tracker tracker, ScreenState screenState) {
        this.host = popupHost;
        this.anchorView = view;
        this.controller = popupController;
        this.session = session;
        this.contextHolder = contextHolder;
        this.dismissable = dismissable;
        this.state = popupState;
        this.viewModel = viewModelHolder;
        this.contentView = contentView;
        this.settings = expressionContext;
        this.tracker = tracker;
        this.screenState = screenState;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // The visible flag goes last, after the captured values in constructor order. Changes to
        // both true and false are forwarded unchanged.
        PopupController.handleVisibilityChanged(host, anchorView, controller, session, contextHolder, dismissable, state, viewModel, contentView, settings, tracker, screenState, visible);
    }
}
