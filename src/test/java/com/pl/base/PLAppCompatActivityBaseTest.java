/*
 * Builds ExampleActivity under Robolectric with a RecordingModule registered as
 * pl_google_play_games. It then checks that the activity becomes the app manager's current
 * activity and that a message sent through the registry's handler reaches myHandleMessage. It also
 * checks that activity results and lifecycle steps are forwarded to the module. The module is
 * registered before the activity is built, so it also sees the hooks fired during setup.
 */
package com.pl.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.pl.adapter.RecordingModule;

import java.util.ArrayList;
import java.util.List;

import lc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Example use of the AppCompat base: an AppCompat-themed activity whose lifecycle, results and
 * messages go through the shared controller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PLAppCompatActivityBaseTest {

    /** The example: an AppCompat theme is set before super.onCreate, as AppCompatActivity requires. */
    public static class ExampleActivity extends PLAppCompatActivityBase {
        /**
         * Collects the what codes delivered to myHandleMessage.
         */
        final List<Integer> messages = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void myHandleMessage(Message message) {
            messages.add(message.what);
        }
    }

    @Test
    public void lifecycleResultsAndMessagesReachTheController() {
        RecordingModule games = new RecordingModule();
        ServiceRegistry.getModules().register("pl_google_play_games", games);

        ActivityController<ExampleActivity> ctl = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = ctl.get();
        assertSame(activity, ServiceRegistry.getAppManager().getActivity());

        // A message without its own branch comes back to the activity through the controller.
        ServiceRegistry.getHandler().sendEmptyMessage(4242);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(4242), activity.messages);

        Intent request = new Intent("example.PICK");
        activity.startActivityForResult(request, 7);
        // receiveResult delivers the result for the pending request 7. RESULT_OK is -1, which is
        // why the module logs -1.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("example.RESULT"));
        assertEquals(1, games.count("onActivityResult 7 -1 example.RESULT"));

        ctl.pause().resume();
        assertEquals(1, games.count("onPause"));
        // Two resumes are counted, one from setup and one from this resume, against the single
        // pause from the line above.
        assertEquals(2, games.count("onResume"));
        ctl.pause().stop().destroy();
        assertEquals(1, games.count("onDestroy"));
    }
}
