/*
 * Tests ConsentManager. The app starts it with setup(activity, 0, callback), which reports numeric
 * codes. The game drives it through PLJniService custom methods under one key ("reset", "request",
 * "consentStatus"). Every step also emits "cmp_" events with a value on the FirebaseEvent channel,
 * and those events are what the tests mostly check. Timing is checked on the main looper's virtual
 * clock: a 5 s load timeout, retries after a failed update, and a reload 60 s after a reset.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.pl.jni.PLJniService;
import com.pl.util.PLBundle;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lc.ServiceRegistry;
import mc.ChannelType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Consent as the app (AppActivity.initSdk) and the game (PLJniService, key "6a85…") start it, against the UMP stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    /**
     * The key under which the game's custom-method calls reach the consent manager.
     */
    private static final String CMP_KEY = "6a85ba21e7a7bbf1dfdbd724a96cf6dc";

    private final List<Integer> codes = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * Besides dropping the singleton, this resets the consent service to a fresh state: consent
     * not required, no update error, and updates that get an answer.
     */
    @Before
    public void setUp() throws ReflectiveOperationException {
        // The manager and the consent service live as long as the process: each test starts from a new install.
        Field f = ConsentManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        UserMessagingPlatform.getConsentInformation(RuntimeEnvironment.getApplication()).reset();
        UserMessagingPlatform.setConsentRequired(false);
        UserMessagingPlatform.setUpdateError(null);
        UserMessagingPlatform.setUpdateAnswers(true);
        // Records only consent events, as "action value", so the assertions show the exact
        // sequence.
        ServiceRegistry.getModules().addListener(ChannelType.FirebaseEvent, e -> {
            if (e.mEventAction.startsWith("cmp_")) {
                events.add(e.mEventAction + " " + ((PLBundle) e.getObject(0)).get("value"));
            }
        });
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
    }

    /**
     * Advances the virtual clock by ms, running every task that falls due, including delayed
     * retries and timeouts.
     */
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void appSetupLoadsThenAllowsAds() {
        ConsentManager.getInstance().setup(activity, 0, (code, msg) -> codes.add(code));
        idle(0);
        // On a first run the callback gets 0 and then 3. Because consent is not required, no form
        // is requested.
        assertEquals(Arrays.asList(0, 3), codes);
        assertEquals(Arrays.asList("cmp_trigger first_flow", "cmp_action not_request", "cmp_status not_required"), events);

        // A later run finds consent settled and answers at once.
        codes.clear();
        events.clear();
        ConsentManager.getInstance().setup(activity, 0, (code, msg) -> codes.add(code));
        idle(0);
        // Only 0 arrives, and the trigger is "next_flow" because consent was settled by the first
        // run.
        assertEquals(Arrays.asList(0), codes);
        assertEquals(Arrays.asList("cmp_trigger next_flow"), events);
    }

    @Test
    public void gameResetAndRequestEndObtained() throws Exception {
        // A reset before any request has no consent info to reload.
        ConsentManager.getInstance();
        PLJniService.customMethod(CMP_KEY, "reset");
        // Gives any delayed reload time to run. Later assertions only look at the events that
        // follow.
        idle(60_000);

        // With consent required, the status ends as "obtained" and the game sees it as "Obtained".
        UserMessagingPlatform.setConsentRequired(true);
        ConsentManager.getInstance().setup(activity, 0, (code, msg) -> codes.add(code));
        idle(0);
        assertEquals(Arrays.asList(0, 3), codes);
        assertEquals("cmp_status obtained", events.get(events.size() - 1));
        assertEquals("Obtained", PLJniService.customMethodByString(CMP_KEY, "consentStatus"));

        // reset: flags cleared now, the info reloads in mode 1 after 60 s (no form, no callback).
        PLJniService.customMethod(CMP_KEY, "reset");
        // The reported status is "0" straight after reset, before any reload.
        assertEquals("0", PLJniService.customMethodByString(CMP_KEY, "consentStatus"));
        events.clear();
        idle(60_000);
        // The 60 s reload leaves the status at "0" and emits no events.
        assertEquals("0", PLJniService.customMethodByString(CMP_KEY, "consentStatus"));
        assertEquals(Arrays.asList(), events);

        // request: the loaded info lets the form show right away.
        PLJniService.customMethod(CMP_KEY, "request");
        idle(0);
        assertEquals(Arrays.asList("cmp_trigger next_flow", "cmp_action show_success", "cmp_status obtained"), events);
        assertEquals("Obtained", PLJniService.customMethodByString(CMP_KEY, "consentStatus"));
        // Unchanged, because "request" does not call the setup callback.
        assertEquals(Arrays.asList(0, 3), codes);
    }

    @Test
    public void failedUpdateRetriesAfter62_64_68sAtMostThreeTimes() {
        // Every update now fails, so the callback gets 1 once and each retry emits another
        // "update_fail".
        UserMessagingPlatform.setUpdateError(new FormError(2, "offline"));
        ConsentManager.getInstance().setup(activity, 0, (code, msg) -> codes.add(code));
        idle(0);
        assertEquals(Arrays.asList(1), codes);
        assertEquals(1, failures());
        // Each delay is counted from the previous failure: 60 s plus 2, 4 and 8 s. The loop checks
        // that nothing happens 1 ms early and one failure happens exactly on time.
        for (long delay : new long[] {62_000, 64_000, 68_000}) {
            long before = failures();
            idle(delay - 1);
            assertEquals(before, failures());
            idle(1);
            assertEquals(before + 1, failures());
        }
        // After the third retry nothing more is scheduled: one initial failure plus three retries
        // makes 4.
        idle(600_000);
        assertEquals(4, failures());
        // Reloads run without the callback.
        assertEquals(Arrays.asList(1), codes);
    }

    private long failures() {
        // Counts failed updates across the initial attempt and its retries.
        return events.stream().filter("cmp_action update_fail"::equals).count();
    }

    @Test
    public void unansweredLoadTimesOutAfter5sAndBlocksNewSetups() {
        UserMessagingPlatform.setUpdateAnswers(false);
        ConsentManager.getInstance().setup(activity, 0, (code, msg) -> codes.add(code));
        // The request stays open with no answer and no callback up to 4999 ms.
        idle(4999);
        assertEquals(Arrays.asList(), codes);
        // A second setup while the request is open is dropped.
        ConsentManager.getInstance().setup(activity, 0, (code, msg) -> codes.add(100 + code));
        // At 5000 ms the first setup gets 1 and a "time_out" event. The second callback, which
        // would add 100, never fires.
        idle(1);
        assertEquals(Arrays.asList(1), codes);
        assertEquals(Arrays.asList("cmp_trigger first_flow", "cmp_action time_out"), events);
    }
}
