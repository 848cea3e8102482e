/*
 * Builds PLAnalyticsConfig from JSON with fastjson2 and checks the event keys it derives from
 * EventName, TimeType, TimeValue, ConditionType and Evaluator, through SetKeyValue and
 * GetEventKey, and the number lists parsed from its value strings, where blank text gives null.
 */
package com.pl.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import app.constants.EncodedStrings;

import com.alibaba.fastjson2.JSON;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Robolectric: EncodedStrings decodes through the registry, which needs the main looper.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PLAnalyticsConfigTest {

    private static PLAnalyticsConfig parse(String json) {
        // The JSON keys map onto the public fields of the same names, e.g. EventName and
        // Evaluator.
        return JSON.parseObject(json, PLAnalyticsConfig.class);
    }

    @Test
    public void eventKeysFromConfigJson() {
        PLAnalyticsConfig c = parse("{\"EventName\":\"Ad\",\"TimeType\":102,\"TimeValue\":24}");
        // SetKeyValue fills all four keys: TimeType 102 with TimeValue 24 adds "New24h", and the
        // others append "Idx", "S" or both.
        c.SetKeyValue();
        assertEquals("AdNew24h", c.EventKey);
        assertEquals("AdNew24hIdx", c.EventKeyIdx);
        assertEquals("AdNew24hS", c.EventSingularKey);
        assertEquals("AdNew24hSIdx", c.EventSingularKeyIdx);

        String ecpm = EncodedStrings.ECPM_PLACEHOLDER;
        // A range evaluator gives "Ecpm", then 0.5 as "0_5", "to", 2 and a closing "e"; the
        // Evaluator field itself reads back with the placeholder as "#{ecpm}".
        c = parse("{\"EventName\":\"Ad\",\"ConditionType\":50401,\"Evaluator\":\""
                + ecpm + ">=0.5 && " + ecpm + "<2\"}");
        assertEquals("AdEcpm0_5to2e", c.GetEventKey());
        assertEquals("#{ecpm}>=0.5 && #{ecpm}<2", c.Evaluator);

        // TimeType 101 adds "Day", and a single bound, 1.25, gives "1_25".
        assertEquals("AdDayEcpm1_25e",
                parse("{\"EventName\":\"Ad\",\"TimeType\":101,\"ConditionType\":50401,\"Evaluator\":\"x>1.25\"}").GetEventKey());
        // An evaluator with no number leaves just "Ecpm" and the closing "e".
        assertEquals("AdEcpme",
                parse("{\"EventName\":\"Ad\",\"ConditionType\":50401,\"Evaluator\":\"x\"}").GetEventKey());
    }

    @Test
    public void valueListsParseOnceSet() {
        // The bracketed FirebaseValue parses to doubles; a blank SingularValue gives null.
        PLAnalyticsConfig c = parse("{\"FirebaseValue\":\"[0.5,1,2]\",\"SingularValue\":\" \"}");
        assertEquals(Arrays.asList(0.5, 1.0, 2.0), c.GetFirebaseList());
        assertNull(c.GetSingularList());
        // Setting the field after a null result still lets the next call parse it.
        c.SingularValue = "[3]";
        assertEquals(Arrays.asList(3.0), c.GetSingularList());
    }
}
