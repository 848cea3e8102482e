/*
 * Hosts the game's Android activity and forwards its lifecycle, results and messages to the shared
 * activity controller in ServiceRegistry. onCreate initialises the registry and gives the
 * controller a message handler and an attribution callback, which call back into myHandleMessage
 * and onResume2. It then registers three result launchers (media picker, multi-permission request,
 * start-activity-for-result) with the services that later launch them. Each lifecycle override
 * calls super first and then the matching controller method, except onDestroy, which lets the
 * controller tear down before super.onDestroy.
 */
package com.pl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import ed.ReflectUtil;

import fd.Logger;

import hc.AttributionCallback;
import hc.PLMessageHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import lc.ServiceRegistry;

public class PLActivityBase extends ComponentActivity {

    /**
     * Cached reflective handle for the enter-foreground call, resolved on the first
     * enterForeground call and reused after that; while it is null, each call tries to resolve it
     * again.
     */
    Method mEnterForeground = null;
    String classNameUnitySendMessage = "com.pl.service.UnitySendMessage";
    String staticMethodName_EnterForeground = "EnterForeground";
    private ActivityResultLauncher activityResultLauncher;

    /**
     * Registered as a field initialiser, so it exists before the activity is started, as the
     * androidx result API requires. The picked uri is ignored: the media picker is only told that
     * a pick finished.
     */
    private final ActivityResultLauncher mPickerMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                ServiceRegistry.mediaPicker().onPicked();
            });





    /**
     * Only IllegalAccessException and InvocationTargetException are caught and logged; any other
     * exception from the lookup or the call reaches the caller.
     */
    protected void enterForeground() {
        try {
            if (mEnterForeground == null) {
                mEnterForeground = ReflectUtil.getMethod(classNameUnitySendMessage, staticMethodName_EnterForeground, String.class);
            }
            if (mEnterForeground != null) {
                // Passes this as the receiver and an empty string as the single String argument
                // the lookup asked for.
                mEnterForeground.invoke(this, "");
            }
        } catch (IllegalAccessException ex1) {
            Logger.error("enterForeground IllegalAccessException error =" + ex1.getMessage());
        } catch (InvocationTargetException ex2) {
            Logger.error("enterForeground InvocationTargetException error =" + ex2.getMessage());
        }
    }

    protected void onStarted() {
    }


    /**
     * Order matters: ServiceRegistry.init must run before activityController() is used, and every
     * registerForActivityResult call here runs inside onCreate, before the activity is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        ServiceRegistry.init();
        ServiceRegistry.activityController().setup(this,
                new PLMessageHandler() {
                    @Override
                    public void handleMessage(Message msg) {
                        myHandleMessage(msg);
                    }
                },
                new AttributionCallback() {
                    @Override
                    public void onResult(Object obj) {
                        onResume2();
                    }
                });

        ServiceRegistry.mediaPicker().register(mPickerMedia);


        // Permission results are handed whole to the permissions service, which also gets the
        // launcher so it can start requests itself.
        ActivityResultLauncher<String[]> requestPermissionLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    ServiceRegistry.permissions().handleResult(result);
                });
        ServiceRegistry.permissions().register(requestPermissionLauncher);

        activityResultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {
            myOnActivityResult(result);
        });

        ServiceRegistry.activityController().setActivityResultLauncher(activityResultLauncher);
    }

    /**
     * Reached through the attribution callback given to the controller in onCreate, not through
     * the Android lifecycle; subclasses can override it.
     */
    protected void onResume2() {
        enterForeground();
    }

    /**
     * Only RESULT_OK results are forwarded, and other result codes are dropped. The request code
     * is passed as 0 because the contract launcher carries none.
     */
    protected void myOnActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            ServiceRegistry.activityController().onActivityResult(0, result.getResultCode(), data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        ServiceRegistry.activityController().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServiceRegistry.activityController().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServiceRegistry.activityController().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ServiceRegistry.activityController().onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ServiceRegistry.activityController().onNewIntent(intent);
    }

    protected void closeSplash()
    {
        ServiceRegistry.activityController().hideImage();
    }

    protected void showSplash() {
        ServiceRegistry.activityController().showImage();
    }

    public void renderView()
    {
        ServiceRegistry.activityController().initImageView();
    }

    public void myHandleMessage(Message msg)
    {
        Logger.info("myHandleMessage");
    }

    /**
     * Takes a View so it can serve as a layout click handler. It does nothing unless both the ads
     * service and its ad base exist; after showing the inspector it passes false to
     * updateButtonVisibility.
     */
    public void showAdInspector(View v) {
        if (ServiceRegistry.ads() != null && ServiceRegistry.ads().getAdBase() != null) {
            ServiceRegistry.ads().getAdBase().showAdInspector();
            ServiceRegistry.activityController().updateButtonVisibility(false);
        }
    }

    /**
     * Controller teardown runs before super.onDestroy, while the activity is still alive.
     */
    @Override
    protected void onDestroy() {
        Logger.info("app onDestroy");
        ServiceRegistry.activityController().onDestroy();
        super.onDestroy();
    }

}
