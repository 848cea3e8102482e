/*
 * Checks that PLEvent keeps its payload by position, with typed getters and defaults past the end,
 * and that resetData and clean swap or clear the payload while the name, action and track fields
 * change as each overload allows.
 */
package com.pl.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pl.util.PLBundle;

import mc.ChannelType;

import org.junit.Test;

public class PLEventTest {

    @Test
    public void payloadReadsBackByPosition() {
        // Only the six values after "level" count as payload, so index 0 is "a" and index 5 is the
        // null.
        PLEvent e = new PLEvent("game", "level", "a", 7, 1.5, 9L, true, null);
        assertEquals(6, e.getCount());
        assertEquals("a", e.getString());
        // A non-string entry reads back through getString as its text, so the int 7 gives "7".
        assertEquals("7", e.getString(1));
        assertEquals(7, e.getInt(1));
        assertEquals(1.5, e.getDouble(2), 0);
        assertEquals(9L, e.getLong(3));
        assertTrue(e.getBool(4));
        assertNull(e.getObject(5));
        // A null entry gives the same 0 from getInt as an index past the end does.
        assertEquals(0, e.getInt(5));
        // past the end: defaults
        assertEquals("", e.getString(6));
        assertEquals(0, e.getInt(6));
        assertEquals(0, e.getDouble(6), 0);
        assertEquals(0L, e.getLong(6));
        assertFalse(e.getBool(6));
        assertNull(e.getObject(6));
    }

    @Test
    public void resetDataReplacesPayloadSkippingNulls() {
        PLEvent e = new PLEvent(ChannelType.GPGames, "old");
        // Null payload entries are dropped rather than kept as gaps: of null, "x", null, 3 only
        // "x" and 3 remain, at indexes 0 and 1, and the track from the constructor stays.
        e.resetData("n", "a", null, "x", null, 3);
        assertEquals("n", e.mEventName);
        assertEquals(ChannelType.GPGames, e.mEventTrack);
        assertEquals(2, e.getCount());
        assertEquals("x", e.getString(0));
        assertEquals(3, e.getInt(1));

        // The ChannelType overload replaces track and action but keeps mEventName; of 1, null,
        // null, "y" the survivors are 1 and "y", so "y" sits at index 1.
        e.resetData(ChannelType.StarFavorSplash, "b", 1, null, null, "y");
        assertEquals("n", e.mEventName);
        assertEquals(ChannelType.StarFavorSplash, e.mEventTrack);
        assertEquals("b", e.mEventAction);
        assertEquals("y", e.getString(1));

        PLBundle bundle = PLBundle.obtain("k", "v");
        e.resetData("n2", "c", "key", bundle);
        assertEquals("key", e.getString());
        // The bundle comes back as the same instance, not a copy.
        assertSame(bundle, e.getObject(1));

        // clean empties the payload and also sets the track back to null.
        e.clean();
        assertEquals(0, e.getCount());
        assertNull(e.mEventTrack);
    }
}
