/*
 * Drives the ad path end to end. After the SDK start and a 3-second idle, it asks the game bridge
 * for a rewarded ad, then an interstitial and a banner. It checks the reward message sent to the
 * game, the analytics events the ads produced, and the portrait ad container. The analytics
 * listener is added before initSdk so that no ad event is missed.
 */
package com.valletro.legends.multiplayer.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pl.util.PLBundle;
import com.valletro.legends.multiplayer.service.JniService;

import app.constants.EncodedStrings;

import java.util.ArrayList;
import java.util.List;

import lc.ServiceRegistry;

import mc.ChannelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAdsTest extends AppTestBase {
    @Test
    public void gameShowsRewardedInterstitialAndBanner() {
        List<String> adEvents = new ArrayList<>();
        ServiceRegistry.analytics().addListener(ChannelType.FirebaseEvent, e -> {
            PLBundle b = (PLBundle) e.getObject(0);
            // Each event is flattened to "adType adId" so the checks below can match plain strings
            // such as "impression unit-interstitial".
            adEvents.add(b.get(EncodedStrings.KEY_AD_TYPE) + " " + b.get(EncodedStrings.KEY_AD_ID));
        });
        JniService.initSdk(0);
        idle(3000);
        JniService.showAd(4, "reward_main", 0, 0);
        idle(100);
        assertTrue(sent("OnVideoAdReward").contains("\"mType\":4"));
        JniService.showAd(3, "inter_level", 0, 0);
        JniService.showAd(2, "banner_main", 0, 0);
        idle(3000);
        assertTrue(adEvents.toString(), adEvents.contains("impression unit-interstitial"));
        assertTrue(adEvents.toString(), adEvents.contains("show unit-banner-bottom"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container_portrait).getVisibility());
    }
}
