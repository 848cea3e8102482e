package com.valletro.legends.multiplayer.game;

import static org.junit.Assert.assertTrue;

import com.pl.jni.PLJniService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPayTest extends AppTestBase {
    @Test
    public void unpaidPurchaseFromTheGameEndsAsAFailure() {
        idle(1000);
        PLJniService.toPay(1, 0);
        idle(100);
        assertTrue(sent("OnPayFailed").contains("\"mProductId\":\"gems_100\""));
    }
}
