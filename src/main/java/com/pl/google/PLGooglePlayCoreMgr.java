/*
 * Handles Google Play actions that arrive as events: opening a URI described by a JSON config,
 * launching the in-app review flow, and starting an in-app update. getInstance registers the
 * single instance as a module. initActivity subscribes it to the GooglePlayCore channel and sets a
 * channel key only when a pl_firebase module is registered. Review and update work runs on the
 * shared executor, and the update helper is kept so onActivityResult can pass it the result of the
 * update flow.
 */
package com.pl.google;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import ed.Analytics;
import cc.FirebaseAdapter;

import com.alibaba.fastjson2.JSON;
import com.pl.adapter.PLAdapterBase;
import com.pl.event.PLEvent;

import fd.Logger;

import app.constants.EncodedStrings;

import lc.ServiceRegistry;

import mc.ChannelType;
import mc.EventListener;
import mc.ModuleRegistry;

import qc.EventConfig;

import rc.ReviewHelper;

import sc.UpdateHelper;

public class PLGooglePlayCoreMgr extends PLAdapterBase implements EventListener {
    private static PLGooglePlayCoreMgr instance;
    ReviewHelper reviewHelper;
    UpdateHelper updateHelper;

    public PLGooglePlayCoreMgr() {
        logVersionName("pl_google_play_core", "com.pl.google.play.core.BuildConfig");
    }

    public static PLGooglePlayCoreMgr getInstance() {
        if (instance == null) {
            instance = new PLGooglePlayCoreMgr();
            ServiceRegistry.getModules().register("pl_google_play_core", instance);
        }

        return instance;
    }

    public void openStorePage(Activity activity) {
        String url = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String urlMarketPlay = "market://details?id=" + activity.getPackageName();
        openUri(activity, url, urlMarketPlay);
    }

    /**
     * When the second argument is non-empty it becomes the intent's target package; if no activity
     * matches that restricted intent, a plain VIEW intent for the same URI is started instead.
     */
    public void openUri(Activity activity, String sUri, String sPackage) {
        Uri uri = Uri.parse(sUri);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (sPackage != null && !sPackage.isEmpty()) {
                intent.setPackage(sPackage);
            }

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            Analytics.logEvent("pl_google_play_core",EncodedStrings.OPEN_URI_SUCCESS,"",0);
        } catch (ActivityNotFoundException e) {
            Logger.error("pl_google_play_core", e);
            Analytics.logEvent("pl_google_play_core",EncodedStrings.OPEN_URI_FAILED,"",0);
        }
    }

    private void requestReview(){
        if(reviewHelper == null){
            reviewHelper = new ReviewHelper();
        }
        reviewHelper.launch(getActivity());
        // Clearing the field means each request builds a fresh ReviewHelper.
        reviewHelper = null;
    }

    private void handleUpdateAction(String action){
        // An empty action lets remote config decide: an update type above 0 and other than 3
        // starts an immediate update, so 1 starts one while 0 or 3 do nothing.
        if (action.isEmpty()) {
            String key = EncodedStrings.UPDATE_TYPE_KEY;
            long target = FirebaseAdapter.getLongValue(key);
            Logger.info("pl_google_play_core",key + "="+target);

            if( target > 0 && target != 3 ){
                if(updateHelper == null){
                    updateHelper = new UpdateHelper();
                }
                updateHelper.startImmediateUpdate(getActivity());
            }

        } else if (action.equals(EncodedStrings.UPDATE_FLEXIBLE)) {
            if(updateHelper == null){
                updateHelper = new UpdateHelper();
            }
            updateHelper.startFlexibleUpdate(getActivity());
            Logger.info("pl_google_play_core","updateFlexible");
        }
    }

    @Override
    protected void initActivity() {
        ModuleRegistry modules = ServiceRegistry.getModules();
        modules.addListener(ChannelType.GooglePlayCore, this);
        Object fireAdapter = ServiceRegistry.getModules().get("pl_firebase");
        if (fireAdapter != null)
                ServiceRegistry.getModules().setApiKey(ChannelType.GooglePlayCore,"68f8baf266ce5e07ac78da81f5cad208");
    }

    @Override
    public void onEvent(PLEvent event) {
        // This action is checked before the switch; its payload is parsed from JSON into
        // EventConfig, and a null parse result skips opening.
        if(event.mEventAction.equals("bc84792909473472597f44ac75c56e0a")){
            String data = event.getString();
            EventConfig config = JSON.parseObject(data, EventConfig.class);
            if (config != null) openUri(getActivity(), config.uri, config.packageName);
            return;
        }

        String action = event.mEventAction;
        switch (action){
            case "a970c0ac90c23e1e4e0cf6881463599c":
            case "987def75ed5dc6f4d30380c930ad1a4b":{
                ServiceRegistry.getExecutor().execute(()->{
                    requestReview();
                });
                break;
            }
            case "68f8baf266ce5e07ac78da81f5cad208":{
                // Read before the task is queued, so the task works from this captured string
                // rather than from the event object.
                String action2 = event.getString();
                ServiceRegistry.getExecutor().execute(()->{
                    handleUpdateAction(action2);
                });
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null until an update has been started, and results that arrive before then are
        // ignored.
        if(updateHelper != null) {
            updateHelper.handleResult(requestCode,resultCode,data);
        }
    }
}
