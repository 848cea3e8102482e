/*
 * Game activity that, on top of the Unity-based base class, wires up ads, consent, Firebase
 * config, billing and analytics. onCreate registers services and listeners. initSdk then runs the
 * consent step, and its callback calls initSdkNew, which starts AppLovin MAX and the splash ad.
 * The flags m_initSdk and m_initSdkNew make each of those two steps run at most once per activity
 * instance. Ad rewards, pay results and Firebase lists are forwarded to EventReporter, and the
 * back key becomes a message instead of getting default handling.
 */
package com.valletro.legends.multiplayer.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valletro.legends.multiplayer.game.lib.BaseAppActivity;
import com.pl.ad.PLAdListener;
import com.pl.ad.data.PLAdInfo;
import com.pl.model.PLFBCData;
import com.pl.model.PLList;
import com.pl.pay.PLPayData;
import com.pl.pay.PLPayList;
import com.pl.splash.PLSplashAdMgr;

import ads.max.MaxAdapter;

import app.analytics.singular.SingularAnalytics;

import ed.AppInfo;

import hc.ConsentCallback;
import hc.ListCallback;

import config.ConfigStore;

import app.consent.ConsentManager;

import app.constants.CallResult;

import events.EventReporter;

import firebase.FirebaseBridge;

import fd.Logger;

import app.pay.GooglePayManager;
import app.pay.PayCallback;

import lc.ServiceRegistry;

public class AppActivity extends BaseAppActivity {
    /**
     * Set on the first initSdk call, before consent answers. Later calls therefore return early
     * even if the consent callback never fires.
     */
    boolean m_initSdk;
    /**
     * Makes ad startup happen only once, even though several consent codes lead here.
     */
    boolean m_initSdkNew;

    private void initAppLovinMax() {
        // One listener receives all MAX ad events, and only rewarded-video rewards are reported
        // onward.
        MaxAdapter.initWithListener(new PLAdListener() {

            @Override
            public void onAdStatusListen(PLAdInfo info) {
                // Any exception raised while reading the ad info, for example from a null info, is
                // logged under the tag xx and not rethrown.
                try {
                    int mType = info.mType;
                } catch (Exception e) {
                    Logger.error("xx", e);
                }
            }

            @Override
            public void onVideoAdReward(PLAdInfo info) {
                EventReporter.reportReward(info);
            }
        });
    }

    @Override
    public void initSdk() {
        // The base initSdk runs on every call, before the once-only guard below.
        super.initSdk();
        if (m_initSdk) {
            return;
        }
        m_initSdk = true;
        // Consent codes 1, 2 and 3 each start the remaining SDKs, and any other code leaves them
        // unstarted. Because m_initSdk is already set, a later initSdk call cannot retry.
        ConsentManager.getInstance().setup(AppActivity.this, 0, new ConsentCallback() {
            @Override
            public void onCallBack(int code, String msg) {
                if (code == 1) {
                    initSdkNew();
                } else if (code == 2) {
                    initSdkNew();
                } else if (code == 3) {
                    initSdkNew();
                }
            }
        });
    }

    public void initSdkNew() {
        if (m_initSdkNew) {
            return;
        }
        m_initSdkNew = true;
        // MAX is initialized before the splash ad is requested.
        initAppLovinMax();
        PLSplashAdMgr.showSplash(new PLAdListener() {
            @Override
            public void onVideoAdReward(PLAdInfo info) {
                // Only a status equal to the code of CALL_AD_SHOW sends the pause message; all
                // other splash statuses are ignored.
                if (info.mStatus == CallResult.CALL_AD_SHOW.getCode()) {
                    EventReporter.sendMessage("Platform", "OnSplashAdGamePause", "");
                }
            }
        });
    }

    @Override
    public boolean isinAppBuy() {
        // Replaces the base default of true with the answer AppInfo computes from InAppBuyConfig.
        return AppInfo.isInAppBuy(InAppBuyConfig.INSTANCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are registered after the base onCreate, which has already stored the shared
        // context and called JniService.init.
        ServiceRegistry.getModules().register(ServiceConfig.INSTANCE);
        FirebaseBridge.addListener(FirebaseConfig.INSTANCE, new ListCallback() {
            @Override
            public void onListReceived(PLList list) {
                // The list is reported first on every callback; the dump below runs only when
                // debug logging is on.
                EventReporter.reportFbc(list);
                if (Logger.isDebug()) {
                    StringBuffer sb = new StringBuffer();
                    // Each entry is cast to PLFBCData, so any other element type would throw.
                    // Entries are joined with no separator, so two entries give
                    // "mKey:a,mValue:1,mSource:xmKey:b,...".
                    for (int i = 0; i < list.mValue.size(); i++) {
                        sb.append("mKey:").append(((PLFBCData) list.mValue.get(i)).mKey).append(",mValue:").append(((PLFBCData) list.mValue.get(i)).mValue).append(",mSource:").append(((PLFBCData) list.mValue.get(i)).mSource);
                    }
                    Logger.debug("pl_firebase", "FirebaseManager onCallBack :" + sb.toString());
                }
            }
        });
        ConfigStore.setFlag(false);
        GooglePayManager.init();
        // The product list, a success and a failure are each passed to their matching
        // EventReporter method.
        GooglePayManager.setCallback(new PayCallback() {
            @Override
            public void onPayList(PLPayList list) {
                EventReporter.reportPayList(list);
            }

            @Override
            public void onPaySuccess(PLPayData data) {
                EventReporter.reportPaySuccess(data);
            }

            @Override
            public void onPayFailed(PLPayData data) {
                EventReporter.reportPayFailed(data);
            }
        });
        // Analytics starts last, after the billing callback is in place.
        SingularAnalytics.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent as an OpenGM message, so super.onKeyDown never
        // receives it. All other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventReporter.sendMessage("Platform", "OpenGM", "");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both overrides keep the base values, so the debug window and GM button stay off.
     */
    @Override
    public boolean isDebugWindowOn() {
        return false;
    }

    @Override
    public boolean isGMBtnOn() {
        return false;
    }

}
