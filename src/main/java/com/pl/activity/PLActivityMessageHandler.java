/*
 * Routes scheduler messages by their what code to the service that owns them. Codes 1002 and 1003
 * change visibility; 1000, 6100 and 6200 start, reload and clear the adapters; 1008 initialises
 * the SDK; and 6401 asks the push adapter to handle pushed data. Any code without its own case
 * goes to the stored messageHandler, and codes 190000 to 199999, or 8003, also reach the pl_ad ad
 * base.
 */
package com.pl.activity;

import android.os.Message;

import com.pl.ad.base.PLAdBase;
import com.pl.ad.data.PLAdParam;
import com.pl.adapter.PLAdapterBase;

import lc.ServiceRegistry;

import mc.ChannelType;

public abstract class PLActivityMessageHandler extends PLActivityDelegate {

    public PLActivityMessageHandler() {
    }

    public void myHandleMessage(Message msg) {

        switch (msg.what) {
            case 1002: {
                onVisibilityChanged(true);
            }
            break;
            case 1003: {
                onVisibilityChanged(false);
            }
            break;

            case 6401: {
                PLAdapterBase fcm = ServiceRegistry.adapters().getAdapter("pl_fcm");
                if (fcm != null) {
                    fcm.handlePushData(true);
                }
            }
            break;
            case 1004: {
                // 1004 expects a PLAdParam in msg.obj. Type 15 is only logged; other types try
                // showConfigAd and call scheduleRetry(500) when it fails. In both branches the
                // param is detached from the message and recycled, so it must not be used
                // afterwards.
                PLAdParam param = (PLAdParam) msg.obj;
                if (param.mType == 15) {
                    ServiceRegistry.analytics().invoke(ChannelType.StarFavorSplash, "f3b4d846d20fe8a00f5588afbeb783ab", null);
                } else {
                    if (!ServiceRegistry.ads().showConfigAd(param)) {
                        scheduleRetry(500);
                    }
                }
                msg.obj = null;
                param.Recycle();
            }
            break;
            case 1000: {
                ServiceRegistry.adapters().startAdapters();
            }
            break;
            case 6100: {
                ServiceRegistry.adapters().reloadAdapters();
            }
            break;
            case 1008: {
                ServiceRegistry.sdk().init();
            }
            break;
            case 6200: {
                ServiceRegistry.adapters().clearAdapters();
            }
            break;
            // 6000 is swallowed, so it reaches neither messageHandler nor the ad base.
            case 6000:
                break;
            // Messages 6602 and 6603 go only to the payment channel, never to messageHandler.
            case 6602:
            case 6603: {
                PLAdapterBase adapter = ServiceRegistry.adapters().getPaymentChannel();
                if (adapter != null) {
                    adapter.myHandleMessage(msg);
                }
            }
            break;
            default: {
                if (messageHandler != null) {
                    messageHandler.handleMessage(msg);
                }

                if ((msg.what >= 190000 && msg.what < 200000)
                        || msg.what == 8003) {
                    PLAdBase ad = ServiceRegistry.adapters().getAdBase("pl_ad");
                    if (ad != null) {
                        ad.myHandleMessage(msg);
                    }
                }
            }
            break;
        }
    }

}
