/*
 * Drives one splash ad: it chooses the ad URL, applies remote switches, creates the splash view,
 * and moves that view through the load, show, click and close states. getInstance creates and
 * registers the single instance. showSplash or showSplashWith then call init, which reads the
 * stored or configured URL, applies the Firebase JSON config and attaches the view.
 * setStateWithReason acts as the state machine: it logs each state to the FirebaseEvent channel,
 * reports show and close to the listener or the CocosActivity channel, and runs a countdown that
 * may close the ad by chance when it ends. Pause and resume stop the countdown and restart it from
 * the time left.
 */
package com.pl.splash;

import ad.SplashState;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;

import com.alibaba.fastjson2.JSONObject;
import com.pl.ad.PLAdListener;
import com.pl.ad.data.PLAdInfo;
import com.pl.adapter.PLAdapterBase;
import com.pl.event.PLEvent;
import com.pl.util.PLBundle;

import app.constants.CallResult;
import app.constants.EncodedStrings;

import cc.FirebaseAdapter;

import ed.Analytics;
import ed.StringUtils;

import fd.Logger;

import view.SplashView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

import lc.ServiceRegistry;

import mc.ChannelType;
import mc.EventListener;

public class PLSplashAdMgr extends PLAdapterBase implements EventListener {
    private static PLSplashAdMgr instance;
    private String adUrl;
    private PLAdListener adListener = null;
    private CountDownTimer countDownTimer;
    /**
     * Chance out of 101 that a finished countdown closes the splash. onFinish draws a number from
     * 0 to 100 and closes when the draw is below this value, so 70 closes on 70 of 101 draws.
     * Remote config may replace it.
     */
    private long closeRate = 70;
    private int countdownSeconds = 13;
    /**
     * Computed once at construction from countdownSeconds, so 13 s gives 13000 ms. remainingMs is
     * reset to this before each fresh countdown.
     */
    private long totalDurationMs = countdownSeconds * 1000;
    private long remainingMs = totalDurationMs;
    private SplashView splashView;
    private SplashState currentState;
    private SplashState lastState;
    /**
     * Compared with the stored SplashDelayShow counter to decide whether a show may succeed; only
     * resetDelay sets it, to 1.
     */
    private int showCount = 0;
    private Boolean timedOut = Boolean.FALSE;
    /**
     * True while a countdown should run; onPause leaves it set so that onResume can restart the
     * timer.
     */
    private boolean timerRunning = false;
    private boolean splashEnabled = true;
    private boolean showType = true;
    private Boolean messageReceived = Boolean.TRUE;

    public static void showSplash(PLAdListener listener) {
        PLSplashAdMgr.showSplashWith(listener, true);
    }

    /**
     * resetDelay runs after init, so the next show reads the counter as 0.
     */
    public static void showSplashWith(PLAdListener listener, boolean resetDelay) {
        PLSplashAdMgr.getInstance().init(listener);
        if (resetDelay) {
            PLSplashAdMgr.getInstance().resetDelay();
        }
    }

    /**
     * Creates the instance on the first call and registers it with the module registry under the
     * splash tag.
     */
    public static PLSplashAdMgr getInstance() {
        if (instance == null) {
            instance = new PLSplashAdMgr();
            ServiceRegistry.getModules().register("pl_star_favor_splash", instance);
        }
        return instance;
    }

    public PLSplashAdMgr() {
        Logger.debug("pl_star_favor_splash", "com.pl.star.favor.splash.BuildConfig");
        currentState = SplashState.Default;
        lastState = SplashState.Default;
    }

    /**
     * Each call replaces the listener and calls addListener for the StarFavorSplash channel again.
     * The stored SplashAdUrl, saved by setRemoteUrl, takes precedence over the configured URL,
     * which serves as the default and as the fallback when the stored one is empty.
     */
    private void init(PLAdListener listener) {
        try {
            adListener = listener;
            ServiceRegistry.eventBus().addListener(ChannelType.StarFavorSplash, this);
            String configUrl = ServiceRegistry.getConfig().getString("4d185fa078d01c569619bc631e93c785");
            String url = Analytics.getString("SplashAdUrl", configUrl);
            if (url == null || url.isEmpty()) {
                adUrl = configUrl;
            } else {
                adUrl = url;
            }
            Logger.info("pl_star_favor_splash url :/ " + url);
            FirebaseAdapter firebase = ServiceRegistry.getFirebase();
            if (firebase != null) {
                // Remote config may clear splashEnabled, and in that case no view is created
                // below.
                applyRemoteConfig(firebase.getString(EncodedStrings.SPLASH_CONFIG_KEY));
            }
            if (!splashEnabled) {
                Logger.info("pl_star_favor_splash", "StarFavor Remote close");
                return;
            }
            createSplashView();
        } catch (Exception ex) {
            Logger.error("pl_star_favor_splash", ex);
        }
    }

    /**
     * A fresh start cancels any running timer first. A resumed start runs from remainingMs as last
     * written by onTick, because onPause has already cancelled the old timer.
     */
    private void startCountdown(boolean resumed) {
        if (!resumed) {
            cancelTimer(true);
        }
        countDownTimer = new CountDownTimer(remainingMs, 1000) {

            // This is executed every interval.
            @Override
            public void onTick(long millisUntilFinished) {
                remainingMs = millisUntilFinished;
                // Shown seconds are rounded down. With 13 s, the close button is enabled once the
                // shown value reaches 8, which is countdownSeconds minus 5.
                long seconds = millisUntilFinished / 1000;
                Logger.debug("pl_star_favor_splash", "timer :" + seconds);
                splashView.setCountdown(true, "" + seconds);
                if (seconds <= (countdownSeconds - 5)) {
                    splashView.setCloseEnabled(true);
                }
            }

            @Override
            public void onFinish() {
                // timedOut is raised only around closeSplash, so the Close event reports status
                // "1" for an automatic close. cancelTimer(true) then clears timerRunning in either
                // case, so a later resume does not restart the timer.
                splashView.setCountdown(false, "" + countdownSeconds);
                Random rand = new Random();
                int rint = rand.nextInt(101);
                if (rint < closeRate) {
                    timedOut = Boolean.TRUE;
                    closeSplash();
                    timedOut = Boolean.FALSE;
                }
                cancelTimer(true);
            }
        };
        countDownTimer.start();
        timerRunning = true;
    }

    /**
     * Does nothing for a null or empty string. A non-zero ad_splash_random replaces closeRate, and
     * a non-empty ad_splash_url replaces and stores the URL. When ad_splash_show is present, it
     * switches the splash on or off. The switch is passed to the activity controller, and the view
     * is created if it is now allowed and still missing.
     */
    private void applyRemoteConfig(String jsonString) {
        if (!StringUtils.isEmpty(jsonString)) {
            JSONObject jsonParams = JSONObject.parseObject(jsonString);
            int closeNum = jsonParams.getIntValue("ad_splash_random");
            if (closeNum != 0) {
                setRemoteCloseRate(closeNum);
            }
            String remoteUrl = jsonParams.getString("ad_splash_url");
            if (!StringUtils.isEmpty(remoteUrl)) {
                setRemoteUrl(remoteUrl);
            }
            if (jsonParams.containsKey("ad_splash_show")) {
                splashEnabled = jsonParams.getBooleanValue("ad_splash_show");
            }
            ServiceRegistry.activityController().setAdEnabled(splashEnabled);
            createSplashView();
        }
    }

    /**
     * Failures to parse or start the intent are logged, not thrown.
     */
    private void openIntentUri(String url) {
        if (getActivity() != null) {
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (Exception e) {
                Logger.info("pl_star_favor_splash", "Bad URI %s" + e + ",url=" + url);
                return;
            }
            // Clearing the component and selector keeps the URI from naming a specific target, and
            // BROWSABLE limits matches to activities that accept links from a browser.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.warn("pl_star_favor_splash", "No application can handle %s,url=" + url);
            } catch (SecurityException e) {
                Logger.warn("pl_star_favor_splash", "SecurityException when starting intent for %s,url=" + url);
            }
        }
    }

    /**
     * onPause passes false so the timer stops while the flag still records that it should resume.
     */
    private void cancelTimer(boolean reset) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (reset) {
            timerRunning = false;
        }
    }

    /**
     * Creates the view at most once, and only when an activity is present and the splash is
     * enabled, so the repeated calls from init and applyRemoteConfig do not create a second view.
     */
    protected void createSplashView() {
        if (getActivity() != null) {
            if (splashView == null && splashEnabled) {
                splashView = new SplashView().attach(getActivity());
                splashView.load();
            }
        }
    }

    public void openClickUrl(String url) {
        if (getActivity() != null) {
            if (url == null) {
                return;
            }
            String trimmed = url.trim();
            if (!trimmed.regionMatches(true, 0, "http://", 0, 7) &&
                    !trimmed.regionMatches(true, 0, "https://", 0, 8)) {
                return;
            }
            ServiceRegistry.getExecutor().execute(() -> openIntentUri(url));
        }
    }

    /**
     * Returns an empty string when adUrl is null or not a valid URL.
     */
    public String getUrlHost() {
        String host;
        try {
            host = new URL(adUrl).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Logger.debug("pl_star_favor_splash" ,"GetUrlHost exception");
            host = "";
        }
        return host;
    }

    public void closeSplash() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (splashView != null) {
            splashView.dismiss();
        }
        this.setState(SplashState.Close);
    }

    @Override
    public void myHandleMessage(Message msg) {
        switch (msg.what) {
            case 190014:
                messageReceived = Boolean.TRUE;
                break;

            default:
                break;
        }
    }

    /**
     * Null events are ignored. One action forces a show, another applies the config JSON carried
     * by the event, and other actions do nothing.
     */
    @Override
    public void onEvent(PLEvent event) {
        if (event != null) {
            switch (event.mEventAction) {
                case "f3b4d846d20fe8a00f5588afbeb783ab":
                    forceShow();
                    break;
                case "1a16880524fccd036ebd47395f8e7695":
                    applyRemoteConfig(event.getString());
                    break;
            }
        }
    }

    public String getUrl() {
        return adUrl;
    }

    @Override
    public void onPause() {
        cancelTimer(false);
    }

    @Override
    public void onResume() {
        if (timerRunning) {
            startCountdown(true);
        }
    }

    public void setState(SplashState state) {
        setStateWithReason(state, "");
    }

    /**
     * Each branch handles one state. An exception, such as one raised when the view is missing, is
     * logged and skips the lastState update.
     */
    public void setStateWithReason(SplashState state, String reason) {
        try {
            if (state == SplashState.Loading) {
                splashView.setCloseEnabled(false);
                splashView.setCountdown(false, "" + countdownSeconds);
                logStateEvent(state, "splashLoading");
            } else if (state == SplashState.LoadFailed) {
                if (lastState == SplashState.Loading) {
                    splashView.setCloseEnabled(true);
                    logStateEvent(state, "splashLoadFailed");
                }
            } else if (state == SplashState.LoadSuccess) {
                splashView.setCountdown(true, "" + countdownSeconds);
                logStateEvent(state, "splashLoadSuccess");
            } else if (state == SplashState.Show || state == SplashState.AutoShow) {
                // An automatic show is ignored once the splash has been closed, and this return
                // also leaves lastState unchanged.
                if (currentState == SplashState.Close &&
                        state == SplashState.AutoShow) {
                    return;
                }
                currentState = state;
                int delay = Analytics.getInt("SplashDelayShow", 0);
                // Example after resetDelay: the stored counter reads 0 and then 1, both at most
                // showCount 1, so the first two shows succeed if the activity controller is not
                // ready. The third reads 2 and fails. The counter is increased after every
                // attempt.
                boolean showSuccess = delay <= showCount && !ServiceRegistry.activityController().isReady();
                splashView.prepare();
                PLBundle bundle = PLBundle.obtain(EncodedStrings.KEY_STATE, state.toString());
                // The show type is "1" until forceShow sets showType to false, and "2" from then
                // on.
                bundle.put(EncodedStrings.KEY_SHOW_TYPE, (showType ? "1" : "2"));
                bundle.put(EncodedStrings.KEY_SHOW_SUCCESS, (showSuccess ? "1" : "0"));
                bundle.put(EncodedStrings.KEY_STATUS, ServiceRegistry.activityController().isReady() ? "1" : "0");
                bundle.put(EncodedStrings.KEY_EVENT_TYPE, "splashShow");
                ServiceRegistry.eventBus().invoke(ChannelType.FirebaseEvent, "pl_star_favor_splash", bundle);
                // On success, a set listener gets a CALL_AD_SHOW info that is passed to ToRecycle
                // right after the call; otherwise the CocosActivity channel is sent "1". The
                // countdown then restarts from the full duration.
                if (showSuccess) {
                    ServiceRegistry.getOverlay().showOverlay();
                    if (adListener != null) {
                        PLAdInfo data = PLAdInfo.Create();
                        data.mStatus = CallResult.CALL_AD_SHOW.getCode();
                        adListener.onVideoAdReward(data);
                        data.ToRecycle();
                    } else {
                        ServiceRegistry.eventBus().invoke(ChannelType.CocosActivity, "79810d5960de0f21a7f531fdde3209bb", "1");
                    }
                    remainingMs = totalDurationMs;
                    startCountdown(false);
                } else {
                    ServiceRegistry.getOverlay().dismissOverlay();
                }
                splashView.setAdShown(showSuccess);
                Analytics.putInt("SplashDelayShow", delay + 1);
            } else if (state == SplashState.Close) {
                // Closing clears the timer flag so onResume will not restart the countdown, and
                // the event reports through timedOut whether the timer caused the close.
                cancelTimer(true);
                currentState = state;
                PLBundle bundle = PLBundle.obtain(EncodedStrings.KEY_STATE, state.toString());
                bundle.put(EncodedStrings.KEY_AD_SOURCE, splashView.getAdSource());
                bundle.put(EncodedStrings.KEY_STATUS, (timedOut) ? "1" : "0");
                bundle.put(EncodedStrings.KEY_EVENT_TYPE, "splashClose");
                ServiceRegistry.eventBus().invoke(ChannelType.FirebaseEvent, "pl_star_favor_splash", bundle);
                ServiceRegistry.getOverlay().dismissOverlay();
                if (adListener != null) {
                    PLAdInfo data = PLAdInfo.Create();
                    data.mStatus = CallResult.CALL_CLOSE.getCode();
                    adListener.onVideoAdReward(data);
                    data.ToRecycle();
                } else {
                    ServiceRegistry.eventBus().invoke(ChannelType.CocosActivity, "79810d5960de0f21a7f531fdde3209bb", "0");
                }
            } else if (state == SplashState.Click){
                logStateEvent(state, "splashClick");
                if (adListener != null) {
                    PLAdInfo data = PLAdInfo.Create();
                    data.mStatus = CallResult.CALL_AD_CLICK.getCode();
                    adListener.onVideoAdReward(data);
                    data.ToRecycle();
                }
            }
            // Remembered so that LoadFailed can tell whether it directly follows Loading.
            lastState = state;
        } catch (Exception ex) {
            Logger.error("pl_star_favor_splash", ex);
        }
    }

    /**
     * Storing the URL makes the next init prefer it over the configured default.
     */
    protected void setRemoteUrl(String _remoteUrl) {
        Logger.info("pl_star_favor_splash remote url :/ " + _remoteUrl);
        adUrl = _remoteUrl;
        Analytics.putString("SplashAdUrl", _remoteUrl);
    }

    /**
     * Zeroes the stored show counter and sets showCount to 1, which together allow two successful
     * shows before the counter passes the limit.
     */
    public void resetDelay() {
        Analytics.putInt("SplashDelayShow", 0);
        showCount = 1;
    }

    protected void setRemoteCloseRate(long _remoteNum) {
        Logger.info("pl_star_favor_splash remote close num :/ " + _remoteNum);
        closeRate = _remoteNum;
    }

    private void logStateEvent(SplashState state, String type) {
        PLBundle bundle = PLBundle.obtain(EncodedStrings.KEY_STATE, state.toString());
        bundle.put(EncodedStrings.KEY_EVENT_TYPE, type);
        ServiceRegistry.eventBus().invoke(ChannelType.FirebaseEvent, "pl_star_favor_splash", bundle);
    }

    /**
     * Runs only when the view exists and the activity controller is not ready. It resets the view,
     * disables closing and shows with a show type of "2".
     */
    public void forceShow() {
        if (splashView != null) {
            if (!ServiceRegistry.activityController().isReady()) {
                showType = false;
                splashView.reset();
                splashView.setCloseEnabled(false);
                setState(SplashState.Show);
            }
        }
    }
}
