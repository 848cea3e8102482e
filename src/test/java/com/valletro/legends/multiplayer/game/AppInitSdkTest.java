/*
 * Starts the SDK twice from the game and once from the activity, then checks three things. The MAX
 * adapter has a listener and is registered under pl_ad. Exactly one splash WebView exists. The
 * game is paused only after the splash page has finished loading, which the test triggers through
 * the shadow WebViewClient with the last loaded URL.
 */
package com.valletro.legends.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valletro.legends.multiplayer.service.JniService;

import ads.max.MaxAdapter;

import java.util.ArrayList;
import java.util.List;

import lc.ServiceRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInitSdkTest extends AppTestBase {
    @Test
    public void initSdkStartsAdsAndTheSplashOnceConsentAnswers() {
        JniService.initSdk(0);
        idle(100);
        JniService.initSdk(0);
        activity.initSdkNew();
        idle(100);
        assertNotNull(MaxAdapter.getInstance().getListener());
        assertEquals(MaxAdapter.getInstance(), ServiceRegistry.adapters().get("pl_ad"));
        List<WebView> splash = new ArrayList<>();
        find(activity.getWindow().getDecorView(), splash);
        // The repeated starts above must not stack a second splash.
        assertEquals("one star-favour splash", 1, splash.size());
        WebView web = splash.get(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        idle(100);
        assertTrue(sent("OnSplashAdGamePause").length() > 0);
    }

    /**
     * Depth-first walk of the view tree that collects every WebView at any depth; a WebView is
     * itself a ViewGroup, so it is both added and searched.
     */
    static void find(View v, List<WebView> out) {
        if (v instanceof WebView) out.add((WebView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
