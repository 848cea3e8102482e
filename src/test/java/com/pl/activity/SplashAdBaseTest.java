/*
 * Runs BaseAppActivity under Robolectric with the config loaded from party_legends_gp_assets.json,
 * then drives the PLActivityController taken from ServiceRegistry. It checks the resulting views,
 * dialogs and started intents. Effects are asserted only after the main looper has been run with
 * idle or idleFor. The promo helper stores the promo JSON as a FirebaseAdapter default before
 * showPromo reads it. returnAfter plays a return to the app after a given time away.
 */
package com.pl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ads.max.MaxAdapter;

import app.constants.EncodedStrings;

import cc.FirebaseAdapter;

import com.pl.ad.PLAdListener;
import com.pl.ad.data.PLAdInfo;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;
import com.valletro.legends.multiplayer.game.lib.BaseApplication;

import fd.Logger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jc.DialogIds;

import lc.ServiceRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The splash image, overlay, promo dialog and URL opening of the activity controller, on the app's
 * activity chain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SplashAdBaseTest {
    /**
     * Kept so the later tests can pause and resume the activity and the teardown can destroy it.
     */
    private ActivityController<BaseAppActivity> ctl;
    private BaseAppActivity activity;
    /**
     * Read from the registry after setup, so it is the instance in place once the activity exists.
     */
    private PLActivityController controller;

    @Before
    public void setUp() {
        // Loaded before the activity is built. returnToAppShowsTheConfiguredAd later changes a
        // flag in this same loaded config.
        ServiceRegistry.getConfig().load(RuntimeEnvironment.getApplication(), "party_legends_gp_assets.json");
        ctl = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = ctl.get();
        controller = ServiceRegistry.activityController();
    }

    @After
    public void tearDown() {
        // Tears the activity down after every test. The return-to-app test notes that a destroy
        // may empty the module registry.
        ctl.pause().stop().destroy();
    }

    @Test
    public void splashImageAndOverlay() {
        // renderView runs first so the splash image can be found by id, and the image starts
        // hidden.
        activity.renderView();
        ImageView image = activity.findViewById(DialogIds.splashImage);
        assertEquals(View.GONE, image.getVisibility());

        // The image id is set on the controller first, and showSplash then applies it and shows
        // the image.
        controller.setImageResId(android.R.drawable.star_on);
        activity.showSplash();
        idle();
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(android.R.drawable.star_on, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The image is applied once; a new id is applied on the next show.
        image.setImageDrawable(null);
        activity.showSplash();
        idle();
        assertNull(image.getDrawable());
        controller.setImageResId(android.R.drawable.star_off);
        activity.showSplash();
        idle();
        assertEquals(android.R.drawable.star_off, shadowOf(image.getDrawable()).getCreatedFromResId());
        activity.closeSplash();
        idle();
        assertEquals(View.GONE, image.getVisibility());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counts the content children first, so the overlay is the child added at that index.
        int children = content.getChildCount();
        controller.showOverlay();
        idle();
        View overlay = content.getChildAt(children);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        controller.dismissOverlay();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        // Showing again reuses the same overlay view: it becomes visible, and the child count is
        // one more than before, not two.
        controller.showOverlay();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(children + 1, content.getChildCount());
    }

    @Test
    public void promoDialog() {
        // Both button labels are given and single-button is false, so the two-button layout is
        // used and the single button is hidden.
        promo("{\"title\":\"New season\",\"content\":\"Play the new maps.\",\"url\":\"https://promo.example/season\","
                + "\"" + EncodedStrings.PROMO_POSITIVE_TEXT_KEY + "\":\"Go\",\"" + EncodedStrings.PROMO_NEGATIVE_TEXT_KEY + "\":\"Later\","
                + "\"" + EncodedStrings.PROMO_SINGLE_BUTTON_KEY + "\":false}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New season", ((TextView) dialog.findViewById(DialogIds.TITLE)).getText().toString());
        assertEquals("Play the new maps.", ((TextView) dialog.findViewById(DialogIds.MESSAGE)).getText().toString());
        Button positive = dialog.findViewById(DialogIds.POSITIVE);
        assertEquals("Go", positive.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(DialogIds.SINGLE).getVisibility());
        // Positive opens the url and keeps the dialog; negative closes it.
        positive.performClick();
        idle();
        // The url arrives as the data of the next started activity.
        assertEquals("https://promo.example/season", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(DialogIds.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());

        // Single-button mode: the one visible button opens the url.
        promo("{\"title\":\"New season\",\"url\":\"https://promo.example/one\",\"" + EncodedStrings.PROMO_SINGLE_BUTTON_KEY + "\":true}");
        Dialog single = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, single.findViewById(DialogIds.POSITIVE).getVisibility());
        single.findViewById(DialogIds.SINGLE).performClick();
        idle();
        assertEquals("https://promo.example/one", shadowOf(activity).getNextStartedActivity().getDataString());

        // Bad JSON is logged and shows nothing.
        ShadowLog.clear();
        promo("{not json");
        // The latest dialog is still the single-button one, so nothing new was shown, and an error
        // was logged under the pl_common tag.
        assertSame(single, ShadowDialog.getLatestDialog());
        assertTrue(ShadowLog.getLogsForTag("pl_common").stream().anyMatch(l -> l.type == android.util.Log.ERROR));
    }

    @Test
    public void urlOpeningAndDebugButton() {
        // launchUrl starts an ACTION_VIEW intent whose data is the url.
        controller.launchUrl("https://promo.example/page");
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://promo.example/page", view.getDataString());

        controller.requestAdSafely("https://promo.example/ad", "app_open");
        idle();
        assertEquals("https://promo.example/ad", shadowOf(activity).getNextStartedActivity().getDataString());
        // The delegate is released on completion and fetched again for the next request.
        assertNull(controller.sdkDelegate);
        // With no app that opens the url, both end in a logged error and ads are no longer held back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        controller.launchUrl("https://promo.example/page");
        controller.requestAdSafely("https://promo.example/ad", "app_open");
        idle();
        assertFalse(controller.resumePending);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // The debug button follows the calls only while debug logging is on.
        activity.renderView();
        Button debug = activity.findViewById(DialogIds.actionButton);
        // While debug logging is off, even a request to show leaves the button gone.
        controller.updateButtonVisibility(true);
        idle();
        assertEquals(View.GONE, debug.getVisibility());
        // Logger.setEnabled is static, so logging stays on after this test.
        Logger.setEnabled(true);
        controller.updateButtonVisibility(true);
        idle();
        assertEquals(View.VISIBLE, debug.getVisibility());
        controller.updateButtonVisibility(false);
        idle();
        assertEquals(View.GONE, debug.getVisibility());
    }

    @Test
    public void returnToAppShowsTheConfiguredAd() {
        List<Integer> shown = new ArrayList<>();
        // Records the type of every ad impression reported to the listener.
        MaxAdapter.initWithListener(new PLAdListener() {
            @Override
            public void onVideoAdReward(PLAdInfo info) {
            }

            @Override
            public void onAdImpressionListen(PLAdInfo info) {
                shown.add(info.mType);
            }
        });
        // Registered again: an earlier activity's destroy may have emptied the registry.
        ServiceRegistry.getModules().register("pl_ad", MaxAdapter.getInstance());
        // Runs 3 s of main-looper work before the first return to the app.
        idleFor(3000);
        activity.renderView();
        ImageView image = activity.findViewById(DialogIds.splashImage);

        // Config flag on: back after the 1 s interval (PLActivityLifecycleObserver measures the
        // time away), the app-open ad (type 7) shows at once.
        returnAfter(999);
        returnAfter(1000);
        assertEquals(List.of(7), shown);
        // An opened URL holds the ad back until the activity resumes.
        controller.launchUrl("https://promo.example/page");
        // This return records no new impression. Pausing and resuming afterwards releases the hold
        // for the steps below.
        returnAfter(1000);
        assertEquals(List.of(7), shown);
        ctl.pause().resume();

        // Config flag off: the splash image first, the alternate ad (type 14) 800 ms later. A
        // second return at the same moment finds no ad ready; its retry hides the image.
        ServiceRegistry.getConfig().getConfig().put("3412485edeca1e560516106364f9e2d7", false);
        // Called without idling, so this return and the next are both queued before any posted
        // work runs.
        controller.tryShowAd(1000);
        returnAfter(1000);
        assertEquals(View.VISIBLE, image.getVisibility());
        // At 800 ms the alternate ad 14 has shown while the image is still up. After another 500
        // ms the retry has hidden it, so the hide lands between 800 and 1300 ms.
        idleFor(800);
        assertEquals(List.of(7, 14), shown);
        assertEquals(View.VISIBLE, image.getVisibility());
        idleFor(500);
        assertEquals(View.GONE, image.getVisibility());
    }

    /**
     * Plays a return after ms milliseconds away, then runs the work it posted.
     */
    private void returnAfter(long ms) {
        controller.tryShowAd(ms);
        idle();
    }

    /**
     * Stores the JSON as the promo default, asks the controller to show the promo, and runs the
     * looper so the dialog appears.
     */
    private void promo(String json) {
        FirebaseAdapter.setDefaults(Collections.singletonMap(EncodedStrings.PROMO_CONFIG_KEY, json));
        controller.showPromo();
        idle();
    }

    /**
     * Runs only the tasks already due, without moving the clock forward.
     */
    private static void idle() {
        idleFor(0);
    }

    /**
     * Moves the main looper clock forward by ms and runs every task that falls due, which is how
     * the delayed ad and splash steps are reached.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
