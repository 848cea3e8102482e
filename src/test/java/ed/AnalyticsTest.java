/*
 * Checks the Analytics key-value store. Absent keys give defaults: 0, 0L, "" or the default passed
 * in. Written values read back, including a long put straight into the pl_analytics
 * SharedPreferences, which shows that Analytics reads that file. setUp hands the application to
 * the registry first, because the store is reached through it.
 */
package ed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import lc.ServiceRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // as PLApplicationBase.onCreate does
        ServiceRegistry.getAppManager().setApplication(app);
    }

    @Test
    public void storedValuesSurviveANewRead() {
        assertEquals(0, Analytics.getInt("CMPCount"));
        // The two-argument getters return the caller's default instead of the type's zero.
        assertEquals(-1, Analytics.getInt("CMPCount", -1));
        assertEquals(0L, Analytics.getLong("protect"));
        assertEquals("", Analytics.getString("order"));
        assertEquals("none", Analytics.getString("order", "none"));

        Analytics.putInt("CMPCount", 3);
        Analytics.putInt("splash", 2);
        Analytics.putString("order", "[\"GPA.1\"]");
        // a long written into the same store by another writer
        app.getSharedPreferences("pl_analytics", Context.MODE_PRIVATE).edit().putLong("protect", 60L).commit();

        assertEquals(3, Analytics.getInt("CMPCount"));
        assertEquals(2, Analytics.getInt("splash", 0));
        assertEquals(60L, Analytics.getLong("protect"));
        assertEquals("[\"GPA.1\"]", Analytics.getString("order", "none"));
    }
}
