/*
 * Drives the Play Core module of the started app through three doors: the JNI customMethod entry,
 * the channel manager's invoke and the activity controller's result callback. With no Play Store
 * under Robolectric the review and update requests fail, so the messages logged under the
 * pl_google_play_core tag show which path ran and in which mode. The open-URI test instead reads
 * the intent the shadow activity records as started.
 */
package com.pl.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import cc.FirebaseAdapter;

import com.pl.jni.PLJniService;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.constants.EncodedStrings;
import lc.ServiceRegistry;
import mc.ChannelType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Play Core on the real review/app-update libraries (no Play Store here: their requests fail and are logged), from SDK init.
 */
@RunWith(RobolectricTestRunner.class)
public class PLGooglePlayCoreMgrTest {
    /**
     * Action strings handed to the GooglePlayCore channel for the update and open-URI paths; the
     * tests use them only as opaque keys.
     */
    private static final String UPDATE = "68380a0667687ee94910af0278442c64";
    private static final String OPEN_URI = "bc84792909473472597f44ac75c56e0a";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        // Three seconds let SDK start-up finish so the module is registered before any test calls
        // it.
        idle(3000);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> logs() {
        // Only the message text is kept, for the whole run so far under this tag.
        return ShadowLog.getLogsForTag("pl_google_play_core").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void gameReviewKeyRequestsAReview() {
        PLJniService.customMethod("a970c0ac90c23e1e4e0cf6881463599c", "");
        // idle(0) runs tasks already due, so the failed request's callback logs before the
        // assertion reads the log.
        idle(0);
        assertTrue(logs().toString(), logs().stream().anyMatch(m ->
                m.startsWith("review request failed: ") && m.contains("ReviewException")));
    }

    @Test
    public void updateActionFollowsTheRemoteTypeAndResultsReachTheHelper() {
        // The update mode is read from remote config on each invoke; of these four type values
        // only two lead to a check, both immediate, and the explicit flexible data below gives the
        // third.
        for (String type : new String[] {"0", "1", "2", "3"}) {
            FirebaseAdapter.setDefaults(Collections.singletonMap(EncodedStrings.UPDATE_TYPE_KEY, type));
            ServiceRegistry.getChannelManager().invoke(ChannelType.GooglePlayCore, UPDATE, "");
            idle(0);
        }
        ServiceRegistry.getChannelManager().invoke(ChannelType.GooglePlayCore, UPDATE, EncodedStrings.UPDATE_FLEXIBLE);
        idle(0);
        // Keeps the first word of each failure message, which is the update mode, e.g.
        // "immediate".
        List<String> checks = logs().stream().filter(m -> m.contains(" update check failed: "))
                .map(m -> m.substring(0, m.indexOf(' '))).collect(Collectors.toList());
        assertEquals(List.of("immediate", "immediate", "flexible"), checks);

        // Only a declined result with the update request code is reported.
        ServiceRegistry.activityController().onActivityResult(99007, Activity.RESULT_OK, null);
        ServiceRegistry.activityController().onActivityResult(5, Activity.RESULT_CANCELED, null);
        ServiceRegistry.activityController().onActivityResult(99007, Activity.RESULT_CANCELED, null);
        assertEquals(1, logs().stream().filter(m -> m.equals("update declined or failed, resultCode 0")).count());
    }

    @Test
    public void openUriActionViewsTheParsedUri() {
        String url = "https://example.com/event";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        // Only the view intent restricted to com.example.browser resolves, so the module's check
        // succeeds for that package and fails for com.example.missing.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.example.browser"), browser);
        // Restricted to the package when it can open the URI; otherwise (none given, or not installed) unrestricted.
        String[][] cases = {{"", null}, {",\"packageName\":\"com.example.browser\"", "com.example.browser"},
                {",\"packageName\":\"com.example.missing\"", null}};
        for (String[] c : cases) {
            ServiceRegistry.getChannelManager().invoke(ChannelType.GooglePlayCore, OPEN_URI, "{\"uri\":\"" + url + "\"" + c[0] + "}");
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // start.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW + " " + url + " " + c[1],
                    started.getAction() + " " + started.getDataString() + " " + started.getPackage());
        }
    }
}
