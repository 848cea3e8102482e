/*
 * Exercises ModuleRegistry on fresh instances, without an activity. On the bus side, each channel
 * keeps one listener, and a call becomes a PLEvent of track, action and the non-null arguments. On
 * the module side, startAdapters starts a module, and reloadAdapters starts it again once it has
 * been dropped and registered again.
 */
package mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pl.adapter.RecordingModule;
import com.pl.event.PLEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Channel-bus delivery rules of the module registry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModuleRegistryTest {

    @Test
    public void deliveryGoesToTheOneListenerOfTheChannel() {
        ModuleRegistry bus = new ModuleRegistry();
        // No listener: the call is dropped and a query answers null.
        bus.invoke(ChannelType.GPGames, "a", "x");
        // With no listener, invokeForResult returns null rather than throwing, so callers must
        // check for null.
        assertNull(bus.invokeForResult(ChannelType.LocalNotification, "q", "{}"));

        List<PLEvent> first = new ArrayList<>();
        List<PLEvent> second = new ArrayList<>();
        bus.addListener(ChannelType.GPGames, first::add);
        bus.addListener(ChannelType.GPGames, second::add);
        bus.invokeWithParam(ChannelType.GPGames, "submit", "board", null);
        // The later listener replaces the earlier one; null payload entries are skipped.
        assertEquals(0, first.size());
        PLEvent e = second.get(0);
        assertEquals(ChannelType.GPGames, e.mEventTrack);
        assertEquals("submit", e.mEventAction);
        // Count 1 rather than 2: of "board" and null, only "board" was kept.
        assertEquals(1, e.getCount());
        assertEquals("board", e.getString(0));
        // Other channels stay silent.
        bus.logEvent(ChannelType.FirebaseEvent, "other");
        assertEquals(1, second.size());
    }

    @Test
    public void moduleRegisteredAgainAfterDestroyStartsAgain() {
        ModuleRegistry modules = new ModuleRegistry();
        RecordingModule module = new RecordingModule();
        modules.register("m", module);
        // startAdapters starts each registered module once, through initActivity.
        modules.startAdapters();
        assertEquals(1, module.count("initActivity"));
        // Dropped with the map (activity destroy) and registered again: it starts again.
        modules.getAll().clear();
        modules.register("m", module);
        // reloadAdapters starts modules not yet started; after the map was cleared, the same
        // instance counts as new, so initActivity reaches 2.
        modules.reloadAdapters();
        assertEquals(2, module.count("initActivity"));
    }
}
