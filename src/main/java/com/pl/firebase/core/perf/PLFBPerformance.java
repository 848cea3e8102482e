/*
 * Starts and stops Firebase Performance traces in response to events on the PLFBPerformance
 * channel, keyed by the trace name carried as the event's first payload string. getInstance
 * creates the single instance, registers it as a module and subscribes it to that channel.
 * initActivity turns collection on or off from the PERFORMANCE switch. Running traces stay in the
 * static map between a start and its matching stop.
 */
package com.pl.firebase.core.perf;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.pl.adapter.PLAdapterBase;
import com.pl.event.PLEvent;

import ed.AppInfo;

import fd.Logger;

import java.util.HashMap;
import java.util.Map;

import lc.ServiceRegistry;

import mc.ChannelType;
import mc.EventListener;

import pc.Switches;

public class PLFBPerformance extends PLAdapterBase implements EventListener {
    /**
     * Maps a trace name to its running Trace; starting a name that is already present replaces the
     * entry, so only the newest trace can be stopped by that name.
     */
    public static Map traces = new HashMap();
    private static PLFBPerformance instance;

    public PLFBPerformance() {
        logVersionName("pl_firebase_performance", "com.pl.firebase.core.perf.BuildConfig");
    }

    public static PLFBPerformance getInstance() {
        if (instance == null) {
            instance = new PLFBPerformance();
            ServiceRegistry.getModules().register("pl_firebase_performance", instance);
            ServiceRegistry.getModules().addListener(ChannelType.PLFBPerformance, instance);
        }

        return instance;
    }

    private void startPerformance(String name) {
            Trace trace = FirebasePerformance.getInstance().newTrace(name);
            Logger.info("pl_firebase_performance","Starting trace");
            trace.start();
            traces.put(name, trace);
    }

    private void stopPerformance(String name) {
        // Unknown names are ignored, so a stop without an earlier start does nothing.
        if (traces.containsKey(name))
        {
            Trace trace = (Trace)traces.get(name);
            if (trace != null) {
                trace.stop();
            }
            traces.remove(name);
        }
    }

    @Override
    protected void initActivity() {
        boolean performanceEnabled =  AppInfo.isEnabled(Switches.PERFORMANCE);
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(performanceEnabled);
    }

    @Override
    public void onEvent(PLEvent e) {
        // A null event name or a failure inside Firebase is caught and logged here, so it does not
        // propagate to the caller.
        try {
            if (e.mEventName.equals("startPerformance")) {
                startPerformance(e.getString());
            } else if (e.mEventName.equals("stopPerformance")) {
                stopPerformance(e.getString());
            }
        } catch (Exception error) {
            Logger.error("pl_firebase_performance", error);
        }
    }
}
