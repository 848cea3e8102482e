/*
 * Abstract base for an ad host that exposes enabled and visible flags; subclasses supply setup
 * with an activity, mode and consent callback, a readiness check and release.
 */
package com.pl.base;

import android.app.Activity;

import com.pl.adapter.PLAdapterBase;

import hc.ConsentCallback;

public abstract class PLAdHostBase extends PLAdapterBase {

  protected boolean enabled;

  protected boolean visible = false;

  protected boolean busy = false;

  public boolean isEnabled() {
    return enabled;
  }

  public boolean isVisible() {
    return visible;
  }


  abstract public void setup(Activity activity, int mode, ConsentCallback callback);

  abstract public boolean isReadyToShow();

  abstract public void release();
}
