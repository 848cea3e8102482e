/*
 * Starts the app activity under Robolectric, waits out SDK start-up, then takes the performance
 * module from the service registry and checks it. Start and stop events carry a trace name, and
 * the static Trace.recorded list shows which traces ran. The collection flag follows the
 * PERFORMANCE manifest meta-data each time initInternalLibraryHasExecution runs, so the test swaps
 * that meta-data and calls init again.
 */
package com.pl.firebase.core.perf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.pl.event.PLEvent;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;

import java.time.Duration;
import java.util.Arrays;

import lc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Performance traces: the module comes up with the optional modules at SDK init and runs traces named by its events.
 */
@RunWith(RobolectricTestRunner.class)
public class PLFBPerformanceTest {

    @Test
    public void startedAtSdkInitItRunsNamedTracesAndFollowsTheSwitch() {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        // Three seconds of main-looper time let the delayed start-up register the optional modules
        // before the registry lookup below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        PLFBPerformance perf = (PLFBPerformance) ServiceRegistry.getModules().get("pl_firebase_performance");
        // The PERFORMANCE switch is off in this app, so collection is off.
        assertFalse(FirebasePerformance.getInstance().isPerformanceCollectionEnabled());

        // Trace.recorded is static and shared, so it is emptied first and holds only this test's
        // starts and stops.
        Trace.recorded.clear();
        perf.onEvent(new PLEvent("startPerformance", "", "level_load"));
        perf.onEvent(new PLEvent("stopPerformance", "", "level_load"));
        // A stop for a name that was never started records nothing, so the list ends with exactly
        // one start and one stop.
        perf.onEvent(new PLEvent("stopPerformance", "", "never_started"));
        assertEquals(Arrays.asList("start level_load", "stop level_load"), Trace.recorded);

        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putBoolean("PERFORMANCE", true);
        // Installs the new meta-data in the shadow package manager so the module reads the switch
        // from it on its next init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        perf.initInternalLibraryHasExecution();
        assertTrue(FirebasePerformance.getInstance().isPerformanceCollectionEnabled());
        // The same Bundle stays installed, so changing its value and running init again turns
        // collection back off.
        metaData.putBoolean("PERFORMANCE", false);
        perf.initInternalLibraryHasExecution();
        assertFalse(FirebasePerformance.getInstance().isPerformanceCollectionEnabled());
    }
}
