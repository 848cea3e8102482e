/*
 * Checks that Back is consumed and forwarded to the game as Platform.OpenGM() without finishing
 * the activity, and that destroying the activity empties the adapter registry.
 */
package com.valletro.legends.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.valletro.legends.multiplayer.service.JniService;

import lc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppKeysTest extends AppTestBase {
    @Test
    public void backKeyOpensTheGameMenuAndDestroyReleasesModules() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("Platform.OpenGM()", UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1));
        assertFalse(activity.isFinishing());
        assertEquals("1", JniService.isinAppBuy(""));
        // Lets the start-up schedule register its adapters first, so the empty registry after
        // destroy shows they were released rather than never added.
        idle(1000);
        ctl.pause().stop().destroy();
        assertTrue(ServiceRegistry.adapters().getAll().isEmpty());
        assertNull(ServiceRegistry.adapters().get("pl_google_pay"));
    }
}
