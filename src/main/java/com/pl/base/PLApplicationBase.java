/*
 * Application base that sets a WebView data directory suffix as early as possible, and in onCreate
 * sets up the app manager, SDK init, ad manager and SDK state through ServiceRegistry.
 */
package com.pl.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import util.PLSdkInit;

import lc.ServiceRegistry;

public class PLApplicationBase extends Application {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // attachBaseContext runs before onCreate, so the suffix is set before any WebView in the
    // process exists, which setDataDirectorySuffix requires.
    fixWebView();
  }

  protected void fixWebView() {
    // setDataDirectorySuffix is only available from API 28.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WebView.setDataDirectorySuffix("my_suffix");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Order matters: the app manager first, then SDK init, then the ad manager and the SDK state.
    ServiceRegistry.getAppManager().setApplication(this);

    PLSdkInit.init(this);

    ServiceRegistry.getAdManager().init();
    ServiceRegistry.sdk().init();
  }

}
