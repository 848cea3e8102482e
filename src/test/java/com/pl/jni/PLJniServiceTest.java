/*
 * Exercises the static entry points PLJniService offers the game: customMethod routing to
 * channels, customMethodByString queries, and the tracking calls. Setup starts the activity,
 * installs a Game delegate, empties the bus's listener map by reflection and points every channel
 * except LocalNotification at one Recorder, so a test sees only its own events. Each test then
 * compares the Recorder's flattened event strings and the delegate's call log with the expected
 * routing. CmpHost stands in for the consent module registered under pl_google_cmp, and Logger,
 * identity and tracking state come from the shared ServiceRegistry.
 */
package com.pl.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.util.Log;

import com.pl.base.PLAdHostBase;
import com.pl.event.PLEvent;
import com.pl.util.PLBundle;
import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;
import com.valletro.legends.multiplayer.game.lib.BaseApplication;

import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import app.constants.EncodedStrings;
import fd.Logger;
import hc.ConsentCallback;
import lc.ServiceRegistry;
import mc.ChannelType;
import mc.EventListener;
import mc.ModuleRegistry;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's calls into PLJniService: custom methods reaching the channels, string queries and
 * event tracking. The modules behind the channels are not part of this app, so a recorder listens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PLJniServiceTest {

    /** Records every event as "channel action | payload…"; replies {@link #answer} when set. */
    static final class Recorder implements EventListener {
        /**
         * Events in arrival order; take drains them.
         */
        final List<String> events = new ArrayList<>();
        /**
         * When set, each event's payload is replaced by this value, which the service then
         * returns, as the query test's answer 3 reading back as "3" shows.
         */
        Object answer;

        @Override
        public void onEvent(PLEvent e) {
            // Track then action; an event with no track prints "null" first.
            StringBuilder sb = new StringBuilder(e.mEventTrack + " " + e.mEventAction);
            for (int i = 0; i < e.getCount(); i++) {
                Object o = e.getObject(i);
                // A bundle is copied into a TreeMap so its keys print sorted and the expected
                // strings don't hang on hash order.
                sb.append(" | ").append(o instanceof PLBundle ? new TreeMap<>((PLBundle) o) : o);
            }
            events.add(sb.toString());
            if (answer != null) {
                // resetData drops the three nulls, so the payload becomes just the answer.
                e.resetData(e.mEventTrack, e.mEventAction, answer, null, null, null);
            }
        }

        /**
         * Copy, then clear, so each assertion sees only events since the previous take.
         */
        List<String> take() {
            List<String> out = new ArrayList<>(events);
            events.clear();
            return out;
        }
    }

    /**
     * Delegate fake: getLeaderBoardId returns "board" plus the type, which is why type_int 3 shows
     * up as board3 in the leaderboard events.
     */
    static final class Game extends SdkDelegate {
        final List<String> calls = new ArrayList<>();

        @Override
        public String getLeaderBoardId(int type) {
            return "board" + type;
        }

        @Override
        public void customMethod(String method, String data) {
            calls.add("customMethod " + method);
        }

        @Override
        public String customMethodByString(String method, String data) {
            // The "game:" prefix makes a fallback to the delegate visible in a query's answer.
            return "game:" + data;
        }

        @Override
        public void onEventCount(String eventName, PLBundle bundle) {
            calls.add("onEventCount " + eventName + " " + new TreeMap<>(bundle));
        }
    }

    /**
     * Consent host fake: setup and release are logged, and isReadyToShow returns the ready flag,
     * which the consentStatus query turns into "Obtained".
     */
    static final class CmpHost extends PLAdHostBase {
        final List<String> calls = new ArrayList<>();
        boolean ready;

        @Override
        public void setup(Activity activity, int statusBarHeight, ConsentCallback callback) {
            calls.add("setup " + activity.getClass().getSimpleName() + " " + statusBarHeight);
        }

        @Override
        public boolean isReadyToShow() {
            return ready;
        }

        @Override
        public void release() {
            calls.add("release");
        }
    }

    private final Recorder rec = new Recorder();
    private final Game game = new Game();
    private Activity activity;

    /** The bus's listener map; it outlives a test, so each test starts with it empty. */
    @SuppressWarnings("unchecked")
    private static Map<ChannelType, EventListener> busListeners() throws ReflectiveOperationException {
        // The map is read off the channel manager through ModuleRegistry's private listeners
        // field, so a rename of that field breaks every test at setup.
        Field f = ModuleRegistry.class.getDeclaredField("listeners");
        f.setAccessible(true);
        return (Map<ChannelType, EventListener>) f.get(ServiceRegistry.getChannelManager());
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        SdkDelegate.setDelegate(game);
        // Cleared after the activity is built, so listeners added during that start-up go too and
        // the Recorder is the only receiver.
        busListeners().clear();
        // With no consent module, CMP calls do nothing and consentStatus answers "0" until a test
        // registers a CmpHost.
        ServiceRegistry.getModules().getAll().remove("pl_google_cmp");
        // Tracking is switched back on because tests turn it off and the registry outlives each
        // test.
        ServiceRegistry.getUserProfile().setTrackingEnabled(true);
        for (ChannelType ch : ChannelType.values()) {
            // LocalNotification stays unheard so its query answers ""; tests that need its events
            // add the Recorder themselves.
            if (ch != ChannelType.LocalNotification) {
                ServiceRegistry.getChannelManager().addListener(ch, rec);
            }
        }
    }

    private void sent(String... expected) {
        assertEquals(Arrays.asList(expected), rec.take());
    }

    private static void call(String key, String data) {
        PLJniService.customMethod(key, data);
    }

    private static String query(String key, String data) throws JSONException {
        return PLJniService.customMethodByString(key, data);
    }

    // Each customMethod key reaches its channel, then the game's delegate.
    @Test
    public void customMethodKeysReachTheirChannels() {
        ServiceRegistry.getChannelManager().addListener(ChannelType.LocalNotification, rec);
        String gp = "GPGames 48a907c703368de612d477db10ebf083 | ";
        String ach = "GPGames 4f93b22ee2f2afc4e2989743f251bb74 | ";
        // Twelve keys, one event each; the delegate count of 12 below shows every call also
        // reached the game.
        call("48f0dd6e7f04174433240cc596bf6942", "{\"type_int\":3,\"score_long\":120,\"callBackName\":\"cb\"}");
        // The same key with a type shows one leaderboard, board3, and with empty data shows them
        // all.
        call("48a907c703368de612d477db10ebf083", "{\"type_int\":3}");
        call("48a907c703368de612d477db10ebf083", "");
        call("0555fd952024440aa9be546ee7a38566", "{\"n\":5}");
        call("e31fb93f4c5117742afde469a90021a2", "");
        call("97b35c0384d91fce523d7ce23fb892d1", "");
        call("8c07286e674c3c00d0da58aaf1d95159", "{\"id\":\"a1\"}");
        // This key wraps the data in a java.lang.Exception, so the crash channel gets
        // "java.lang.Exception: boom".
        call("e150658cebc68292b6217dc31c062c4e", "boom");
        call("d3f3844b3d44cc86d4918478ec5f7eff", "user7");
        // The channel action need not equal the key: this call arrives under a different action
        // string.
        call("03ced58ee2a16f6f4cde18c42900fe7d", "n1");
        call("344562b3a216e9cc25df15cc96a256d6", "{\"t\":60}");
        call("a970c0ac90c23e1e4e0cf6881463599c", "review");
        sent("GPGames 48f0dd6e7f04174433240cc596bf6942 | board3 | 120 | cb",
                gp + "showLeaderboard | board3",
                gp + "showAllLeaderboards",
                gp + "loadTopScores | {\"n\":5}",
                gp + "loadPlayerCenteredScores",
                ach + "97b35c0384d91fce523d7ce23fb892d1",
                ach + "8c07286e674c3c00d0da58aaf1d95159 | {\"id\":\"a1\"}",
                "PLFBCrashlytics e150658cebc68292b6217dc31c062c4e | java.lang.Exception: boom",
                "PLFBCrashlytics d3f3844b3d44cc86d4918478ec5f7eff | user7",
                "LocalNotification 2879788a5831b03ec44127026add5ac0 | n1",
                "LocalNotification 344562b3a216e9cc25df15cc96a256d6 | {\"t\":60}",
                "GooglePlayCore a970c0ac90c23e1e4e0cf6881463599c | review");
        assertEquals(12, game.calls.size());

        // State keys: ready flag, tracking (blank data leaves it), identity, CMP host.
        call("3dae71877d73ed56a13469a4c4588ad5", "TRUE");
        assertTrue(ServiceRegistry.getActivityProvider().isReady());
        call("200853201811b867445d9f6be5f86165", "false");
        // Blank data leaves tracking off, as set by "false" just before.
        call("200853201811b867445d9f6be5f86165", "");
        assertFalse(ServiceRegistry.getUserProfile().isTrackingEnabled());
        ServiceRegistry.getIdentity().setIdentity("id-1", "f7052bc4673c5971d3651400d4f0e84d");
        // A customMethod call with the identity key leaves the stored identity as it was.
        call("902c94d9b79ca311435b233e5f1a0cf1", EncodedStrings.IDENTITY_KEY_PRIMARY);
        assertEquals("id-1", ServiceRegistry.getIdentity().getIdentity(EncodedStrings.IDENTITY_KEY_PRIMARY));
        // With no consent module registered this call has no effect; cmp.calls holds only what
        // follows.
        call("6a85ba21e7a7bbf1dfdbd724a96cf6dc", "request");
        CmpHost cmp = new CmpHost();
        ServiceRegistry.getModules().register("pl_google_cmp", cmp);
        // Across these two calls the host sees one setup, with the activity and a status bar
        // height of 1, then one release.
        call("6a85ba21e7a7bbf1dfdbd724a96cf6dc", "request reset");
        call("6a85ba21e7a7bbf1dfdbd724a96cf6dc", "reset");
        assertEquals(Arrays.asList("setup BaseAppActivity 1", "release"), cmp.calls);
    }

    @Test
    public void malformedJsonIsLoggedAndSkipsTheDelegate() {
        // Unparsable JSON stops before both the channel and the delegate; only a warning under
        // pl_common is left.
        call("e730755c0eb70dec4416613f0e69d3ec", "{broken");
        assertTrue(rec.events.isEmpty());
        assertTrue(game.calls.isEmpty());
        assertTrue(ShadowLog.getLogsForTag("pl_common").stream()
                .anyMatch(l -> l.type == Log.WARN && l.msg.startsWith("customMethod error:")));
    }

    // String queries answered to the game.
    @Test
    public void stringQueriesAnswerTheGame() throws JSONException {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("the manifest's version", "1.0", query("4d2ce58b4411a5684eccc80ea788769f", ""));

        // Only CAMERA is granted, so RECORD_AUDIO answers "false".
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        assertEquals("true", query("012005ea223bf40b001adef3b012bb03", "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals("false", query("012005ea223bf40b001adef3b012bb03", "{\"permission\":\"android.permission.RECORD_AUDIO\"}"));

        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        StringBuilder levels = new StringBuilder();
        for (long gb : new long[] {8, 4, 2}) {
            // Shifting by 30 gives bytes, e.g. 8 << 30 = 8589934592; 8, 4 and 2 GB answer 2, 1 and
            // 0.
            mem.totalMem = gb << 30;
            shadowOf(activity.getSystemService(ActivityManager.class)).setMemoryInfo(mem);
            levels.append(query("0fb5912a4795d4e669998d975fcb7783", ""));
        }
        assertEquals("210", levels.toString());

        ServiceRegistry.getIdentity().setIdentity("id-2", "855daa1ab8e3fe524fb090f670233d9c");
        // The secondary key data returns the identity stored with it; any other data answers "".
        assertEquals("id-2", query("902c94d9b79ca311435b233e5f1a0cf1", EncodedStrings.IDENTITY_KEY_SECONDARY));
        assertEquals("", query("902c94d9b79ca311435b233e5f1a0cf1", "other"));

        String cmpKey = "6a85ba21e7a7bbf1dfdbd724a96cf6dc";
        // "0" with no module, still "0" with one not ready, "Obtained" once ready.
        assertEquals("0", query(cmpKey, "consentStatus"));
        CmpHost cmp = new CmpHost();
        ServiceRegistry.getModules().register("pl_google_cmp", cmp);
        assertEquals("0", query(cmpKey, "consentStatus"));
        cmp.ready = true;
        assertEquals("Obtained", query(cmpKey, "consentStatus"));

        ServiceRegistry.getChannelManager().addListener(ChannelType.LocalNotification, rec);
        rec.answer = 3;
        assertEquals("3", query("e863b012856e12a5fd9a9f25b4ca30ad", "q"));
        // An unknown key falls through to the delegate's customMethodByString.
        assertEquals("game:x", query("unknown", "x"));

        assertEquals("1.0", PLJniService.getAppVersion());
        assertEquals("", PLJniService.getChannel());
        assertFalse(PLJniService.IsPad());
        assertFalse(PLJniService.isIphoneX());
        Logger.setEnabled(true);
        // IsDebug follows Logger's enabled flag.
        assertTrue(PLJniService.IsDebug());
    }

    // With no notification module (the case in this app) and with no delegate yet, the queries answer "".
    @Test
    public void queriesWithoutListenerOrDelegateAnswerEmpty() throws JSONException {
        // No LocalNotification listener: nothing replaces the payload, so the answer is "".
        assertEquals("", query("e863b012856e12a5fd9a9f25b4ca30ad", "q"));
        SdkDelegate.setDelegate(null);
        assertEquals("", query("unknown", "x"));
    }

    // Event tracking.
    @Test
    public void eventsAreTrackedOnTheirChannels() throws JSONException {
        // Track id 5 reaches three channels; the track id key is stripped from the bundle ({k=v})
        // and from the JSON text passed on.
        PLJniService.onTrack("lvl", "{\"" + EncodedStrings.TRACK_ID_KEY + "\":5,\"k\":\"v\"}");
        sent("GameAnalytics ec1c3b5b401ca8627dfcf41ff02adb6a | lvl | {k=v} | {\"k\":\"v\"}",
                "TalkingData 5eef910085baf7fc3e5a9f1222f1230a | lvl | {k=v}",
                "BytePlusEvent 53d2184ed40074254e3ae9dd38885967 | lvl | {\"k\":\"v\"}");
        // The delegate's onEventCount gets the same event with the stripped bundle.
        assertEquals(Arrays.asList("onEventCount lvl {k=v}"), game.calls);

        // With the forward flag the second channel gets the raw JSON, flag included, while
        // FirebaseEvent gets a bundle without it; empty data sends only FirebaseEvent, with an
        // empty bundle.
        String fwd = "{\"" + EncodedStrings.EVENT_FORWARD_KEY + "\":\"true\",\"k\":\"v\"}";
        PLJniService.onEventCount("buy", fwd);
        PLJniService.onEventCount("buy", "");
        sent("FirebaseEvent buy | {k=v}", "ShuShuEvent eea10b3970d8469b66141ead6f48d073 | buy | " + fwd,
                "FirebaseEvent buy | {}");
        // Index 0 came from onTrack above, so index 1 is the flagged onEventCount call.
        assertEquals("onEventCount buy {k=v}", game.calls.get(1));

        String timer = "7fe4eddf337987ae32dc76bee9c1d93d | ";
        // The timer name key becomes its own payload entry, "t1", and both it and the track id
        // leave the JSON; empty data gives an empty name and no JSON.
        PLJniService.onTrackTimer("load", "{\"" + EncodedStrings.TRACK_ID_KEY + "\":1,\""
                + EncodedStrings.TIMER_EVENT_NAME_KEY + "\":\"t1\",\"k\":1}");
        PLJniService.onTrackTimer("load", "");
        sent("DataTower " + timer + "t1 | load | {\"k\":1}", "ShuShuEvent " + timer + "t1 | load | {\"k\":1}",
                "DataTower " + timer + " | load", "ShuShuEvent " + timer + " | load");

        // Each user-property kind maps to its own action and goes to the same two channels in this
        // order.
        String[][] sessions = {{"userSet", "1a1affefd82c2180b9eeea3d457393c7"},
                {"userSetOnce", "4185dc7c0d13407514fdd70052009f5b"}, {"userAdd", "2cb96ec2e60b69547f9ac9b7448b868a"},
                {"userPublic", "3ab8439931034b9969c41fe814ad22cb"}};
        for (String[] session : sessions) {
            PLJniService.onUserProperty(session[0], "{\"lv\":2}");
            sent("ShuShuEvent " + session[1] + " | {\"lv\":2}", "DataTower " + session[1] + " | {\"lv\":2}");
        }
        // Neither an unknown kind nor, once tracking is off via "no", a broken payload produces
        // any event.
        PLJniService.onUserProperty("other", "{}");
        call("200853201811b867445d9f6be5f86165", "no");
        PLJniService.onUserProperty("userSet", "{broken");
        sent();

        PLJniService.onEventUserProperty("vip", "1");
        sent("FirebaseEvent setUserProperty | vip | 1", "BytePlusEvent 5eef910085baf7fc3e5a9f1222f1230a | vip | 1");
    }

    // The routing rule of onTrack by track id 1..7 (empty params count as 1); GameAnalytics gets every event.
    @Test
    public void trackIdPicksTheChannels() throws JSONException {
        // Expected channels for track ids 1 to 7, indexed id - 1; pass 0 sends empty params and is
        // checked against expected[0].
        String[] expected = {"FirebaseEvent,GameAnalytics", "GameAnalytics,ShuShuEvent,DataTower",
                "GameAnalytics,ShuShuEvent,DataTower", "GameAnalytics", "GameAnalytics,TalkingData,BytePlusEvent",
                "GameAnalytics,BytePlusEvent", "FirebaseEvent,GameAnalytics,ShuShuEvent,DataTower"};
        for (int id = 0; id <= 7; id++) {
            PLJniService.onTrack("e", id == 0 ? "" : "{\"" + EncodedStrings.TRACK_ID_KEY + "\":" + id + "}");
            // The first word of each recorded event is its channel.
            String channels = rec.take().stream().map(ev -> ev.split(" ")[0]).collect(Collectors.joining(","));
            assertEquals("track id " + id, expected[Math.max(id, 1) - 1], channels);
        }
        // Non-empty JSON without a track id throws JSONException out of onTrack, unlike empty
        // params.
        assertThrows(JSONException.class, () -> PLJniService.onTrack("e", "{\"k\":1}"));
    }
}
