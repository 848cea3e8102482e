/*
 * Base activity that forwards its lifecycle to the app manager from ServiceRegistry. onCreate
 * initializes the registry and gives the app manager this activity, a message handler that calls
 * myHandleMessage, and an attribution callback that calls onResume2. The other lifecycle methods
 * call super first and then forward the same event.
 */
package com.pl.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import fd.Logger;

import hc.AttributionCallback;

import hc.PLMessageHandler;

import lc.ServiceRegistry;

import java.lang.reflect.Method;

public class PLAppCompatActivityBase extends AppCompatActivity {

  Method unityMethod = null;

  String unityClassName = "com.pl.service.UnitySendMessage";
  String enterForegroundMessage = "EnterForeground";

  /**
   * Subclasses override this to receive messages from the app manager's handler; the default only
   * logs.
   */
  public void myHandleMessage(Message message) {
    Logger.info("myHandleMessage");
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ServiceRegistry.getAppManager().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {


    super.onCreate(savedInstanceState);

    // The registry must be initialized before getAppManager is used on the next line.
    ServiceRegistry.init();

    ServiceRegistry.getAppManager().setup(this,
        new PLMessageHandler() {
          @Override
          public void handleMessage(Message msg) {
            myHandleMessage(msg);
          }
        },
        new AttributionCallback() {
          @Override
          public void onResult(Object conversionData) {
           // Runs when attribution data arrives; the data itself is not passed on to the hook.
           onResume2();
          }
        });
  }


  /**
   * Empty hook for subclasses, called from the attribution callback and not from the activity
   * lifecycle.
   */
  protected void onResume2() {

  }

  @Override
  protected void onDestroy() {
    Logger.info("app onDestroy");

    ServiceRegistry.getAppManager().onDestroy();

    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    ServiceRegistry.getAppManager().onNewIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    ServiceRegistry.getAppManager().onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ServiceRegistry.getAppManager().onResume();

  }

  @Override
  protected void onStop() {
    super.onStop();
    ServiceRegistry.getAppManager().onStop();
  }

  public void showAdInspector(View view) {
    // Does nothing unless both the ad service and its ad base exist.
    if(ServiceRegistry.getAdService() != null && ServiceRegistry.getAdService().getAdBase() != null) {
      ServiceRegistry.getAdService().getAdBase().showAdInspector();
      // The inspector button is hidden only when the inspector was actually opened.
      ServiceRegistry.getAppManager().updateButtonVisibility(false);
    }
  }
}
