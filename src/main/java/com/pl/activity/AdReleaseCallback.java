/*
 * Dialog callback that, on completion, sets its owner's sdkDelegate to null so the next ad request
 * fetches a fresh delegate; cancelling changes nothing.
 */
package com.pl.activity;

import hc.DialogListener;

class AdReleaseCallback implements DialogListener {
    final SplashAdBase owner;

    /**
     * Placeholder. Not used.
     */
    @Override
    public void onCancel() {
    }

    /**
     * Releases the owner's delegate reference.
     */
    @Override
    public void onComplete() {
        owner.sdkDelegate = null;
    }

    AdReleaseCallback(SplashAdBase owner) {
        this.owner = owner;
    }
}
