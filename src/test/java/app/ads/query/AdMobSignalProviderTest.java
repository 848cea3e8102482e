/*
 * Tests AdMobSignalProvider. Signals are generated for a format, with or without a unit id, and
 * results come back through a listener only after the main looper runs. Each success carries the
 * unit id and a query of the form "format=<name>&app=<package>". An unsupported format ends in a
 * failure message. A separate test checks how the app's format enum maps to the AdMob AdFormat.
 */
package app.ads.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import app.ads.format.AdFormatType;
import app.ads.request.AdRequestFactory;
import app.ads.signal.SignalListener;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.a_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdMobSignalProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AdMobSignalProvider provider = new AdMobSignalProvider(new AdRequestFactory());
    private final List<String> results = new ArrayList<>();
    /**
     * Records each callback as one string, so a single assertion checks both the content and the
     * order of all results. onSuccess also asserts that the query passed in matches the
     * QueryInfo's own query.
     */
    private final SignalListener listener = new SignalListener() {
        @Override
        public void onSuccess(String adUnitId, String query, QueryInfo queryInfo) {
            assertEquals(query, queryInfo.getQuery());
            results.add(adUnitId + " -> " + query);
        }

        @Override
        public void onFailure(String errorMessage) {
            results.add("failed: " + errorMessage);
        }
    };

    @Test
    public void signalsCarryTheUnitIdAndTheQueryOfTheirFormat() {
        // The package name is appended to every expected query, so the expected strings follow
        // whatever package the test application runs under.
        String app = "&app=" + context.getPackageName();
        provider.generateSignal(context, "unit-1", AdFormatType.BANNER, new a_2(), listener);
        // No unit id is given here, and the expected result shows the success reported under
        // "rewarded_signal".
        provider.generateSignalForType(context, AdFormatType.REWARDED, new a_2(), listener);
        // UNKNOWN has no query to build, so the listener gets onFailure with the enum constant's
        // name in the message.
        provider.generateSignalForType(context, AdFormatType.UNKNOWN, new a_2(), listener);
        // Nothing has arrived yet, so delivery is asynchronous even for the failure case.
        assertTrue(results.isEmpty());

        // Runs every task posted to the main looper. The results then appear in the same order as
        // the three calls above.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(
                "unit-1 -> format=banner" + app,
                "rewarded_signal -> format=rewarded" + app,
                "failed: Unsupported ad format: UNKNOWN"), results);
    }

    @Test
    public void toAdFormatMapsTheThreeFormatsAndTheRestToUnknown() {
        // Each of the three supported formats maps to the AdFormat constant of the same name, and
        // UNKNOWN maps to AdFormat.UNKNOWN.
        assertEquals(AdFormat.BANNER, provider.toAdFormat(AdFormatType.BANNER));
        assertEquals(AdFormat.INTERSTITIAL, provider.toAdFormat(AdFormatType.INTERSTITIAL));
        assertEquals(AdFormat.REWARDED, provider.toAdFormat(AdFormatType.REWARDED));
        assertEquals(AdFormat.UNKNOWN, provider.toAdFormat(AdFormatType.UNKNOWN));
    }
}
