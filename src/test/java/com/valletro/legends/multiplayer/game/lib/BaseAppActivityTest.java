/*
 * Starts BaseAppActivity on BaseApplication with a deep-link intent that carries a push message
 * id, and follows it over time. At setup it checks the engine view, the activity controller and
 * the URI logging. At 1000 ms it checks the scheduled module start and push delivery. At 3000 ms a
 * second pass starts modules registered in between, and then pause, resume and destroy must reach
 * every module. The second test shows that create and start alone report onStart and no pause.
 */
package com.valletro.legends.multiplayer.game.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.pl.adapter.RecordingModule;
import com.unity3d.player.UnityPlayer;
import com.valletro.legends.multiplayer.game.R;

import java.time.Duration;

import lc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Activity start on the app's own chain (BaseAppActivity -> UnityPlayerActivity -> PLActivityBase).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseAppActivityTest {

    @Test
    public void startRunsTheScheduleAndForwardsLifecycleToModules() {
        // Both are registered before the activity exists, so the first scheduled pass must find
        // them.
        RecordingModule early = new RecordingModule();
        RecordingModule fcm = new RecordingModule();
        ServiceRegistry.getModules().register("test_early", early);
        ServiceRegistry.getModules().register("pl_fcm", fcm);

        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("plgame://open.example/level/3?param=7"))
                .putExtra("google.message_id", "m-1");
        ActivityController<BaseAppActivity> ctl = Robolectric.buildActivity(BaseAppActivity.class, launch).setup();
        BaseAppActivity activity = ctl.get();

        // The engine placeholder sits in the game frame; the controller is bound to the activity.
        ViewGroup gameFrame = activity.findViewById(R.id.game_frame);
        assertSame(activity.mUnityPlayer, gameFrame.getChildAt(0));
        assertTrue(activity.mUnityPlayer instanceof UnityPlayer);
        assertSame(activity, ServiceRegistry.activityController().getActivity());
        // The launch URI's parts are logged.
        assertTrue(ShadowLog.getLogsForTag("pl_common").stream().anyMatch(l -> l.msg.equals("host: open.example")));
        assertTrue(ShadowLog.getLogsForTag("pl_common").stream().anyMatch(l -> l.msg.equals("queryParameter: 7")));

        // 1000 ms: modules registered so far start once; the push message reaches "pl_fcm".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1, early.count("initActivity"));
        assertEquals(1, fcm.count("handlePushData true"));
        RecordingModule late = new RecordingModule();
        // Registered after the first pass, so it must wait for the next one.
        ServiceRegistry.getModules().register("test_late", late);
        assertEquals(0, late.count("initActivity"));

        // 3000 ms: the late registrant starts; the early one is not started again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, late.count("initActivity"));
        assertEquals(1, early.count("initActivity"));

        ctl.pause().resume();
        assertEquals(1, early.count("onPause"));
        // Two onResume calls: one from setup() and one from the resume after the pause; onPause
        // counts only the explicit pause.
        assertEquals(2, early.count("onResume"));
        ctl.pause().stop().destroy();
        assertEquals(1, early.count("onDestroy"));
        assertEquals(1, late.count("onDestroy"));
        // Destroy also clears the adapter map, which is why a module must be registered again
        // before it can start again (see ModuleRegistryTest).
        assertTrue(ServiceRegistry.adapters().getAll().isEmpty());
    }

    @Test
    public void activityStartReachesModulesAsStartNotPause() {
        RecordingModule module = new RecordingModule();
        ServiceRegistry.getModules().register("test_start", module);

        // Stops after start without a resume, so the module must see onStart and nothing that maps
        // to a pause.
        Robolectric.buildActivity(BaseAppActivity.class).create().start();

        assertEquals(1, module.count("onStart"));
        assertEquals(0, module.count("onPause"));
    }
}
