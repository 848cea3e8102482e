/*
 * Adding a listener through FirebaseBridge starts the config here. The callback receives a list
 * whose mValue holds PLFBCData entries, which are turned into "key=value source" lines. Those same
 * lines are then rebuilt from FirebaseAdapter's static getters to show that both sides agree.
 */
package cc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pl.model.PLFBCData;
import com.valletro.legends.multiplayer.game.FirebaseConfig;

import java.util.ArrayList;
import java.util.List;

import app.constants.EncodedStrings;
import firebase.FirebaseBridge;
import lc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Remote config as AppActivity.onCreate starts it: FirebaseBridge hands the shipped defaults to the callback and to
 * the "pl_firebase" adapter that the modules read.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAdapterTest {

    @Test
    public void bridgeRegistersTheAdapterAndHandsOverTheDefaults() {
        List<String> received = new ArrayList<>();
        // Each entry is flattened to key, value and source in one string, so callback and adapter
        // results can be compared as plain text.
        FirebaseBridge.addListener(FirebaseConfig.INSTANCE, list -> list.mValue.forEach(o -> {
            PLFBCData d = (PLFBCData) o;
            received.add(d.mKey + "=" + d.mValue + " source " + d.mSource);
        }));
        assertTrue(ServiceRegistry.getModules().get("pl_firebase") instanceof FirebaseAdapter);
        // The update-type default arrives with value 0 and source 1.
        assertTrue(received.contains(EncodedStrings.UPDATE_TYPE_KEY + "=0 source 1"));
        // The adapter serves the same values.
        for (String r : received) {
            // Splitting at the first '=' recovers the key even if the value itself contains '='.
            String key = r.substring(0, r.indexOf('='));
            assertEquals(r, key + "=" + FirebaseAdapter.getString(key) + " source 1");
        }
        // The ad-interval default parses to 1.0 through getDouble, and the update type parses to
        // the long 0.
        assertEquals(1.0, FirebaseAdapter.getDouble(EncodedStrings.AD_INTERVAL_KEY), 0);
        assertEquals(0, FirebaseAdapter.getLongValue(EncodedStrings.UPDATE_TYPE_KEY));
        // A key the config does not have reads as "" or 0.
        assertEquals("", FirebaseAdapter.getString("missing"));
        assertEquals(0, FirebaseAdapter.getDouble("missing"), 0);
        assertEquals(0, FirebaseAdapter.getLongValue("missing"));
    }
}
