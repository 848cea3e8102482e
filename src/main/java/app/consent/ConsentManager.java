/*
 * Runs the consent flow through the User Messaging Platform SDK as a single shared instance. setup
 * stores the caller's activity, callback and load mode, then checkConsentState either reports a
 * settled state at once, shows the form, or starts requestConsentInfo. The fetch result goes to
 * onLoadSuccess, which may open the form, or to onUpdateFailed, which schedules delayed reloads.
 * The form result in onConsentFormResult sets the inherited busy and enabled flags and reports to
 * the callback. The requesting, loading and showing flags hold the shared state, and deferred work
 * goes through the ServiceRegistry scheduler.
 */
package app.consent;

import android.app.Activity;
import android.app.Application;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.pl.base.PLAdHostBase;

import ed.Analytics;

import fd.Logger;

import hc.ConsentCallback;

import constants.Constants;

import lc.ServiceRegistry;

import java.util.concurrent.TimeUnit;

/**
 * CMP管理
 */
public class ConsentManager extends PLAdHostBase {
    /**
     * Receives result codes: 0 when info loads or consent was already settled, 1 on failure,
     * timeout or when ads may not be requested, and 3 when ads may be requested after the form. It
     * is cleared on reload and after a timeout, so late results do not reach it.
     */
    private  ConsentCallback callback = null;
    /**
     * True from setup until the request resolves. While it is set, further setup calls return
     * early and onLoadTimeout is allowed to act.
     */
    private boolean requesting = false;
    private ConsentInformation consentInfo;
    /**
     * Counts fetch failures in a row. onLoadSuccess resets it, and retries stop once it passes 3.
     */
    private      int           retryCount;
    /**
     * Guards scheduleLoad so at most one fetch is pending or scheduled. It is reset on success, on
     * failure, on a form error and in release.
     */
    private      boolean       loading;
    /**
     * Set when the form is posted and cleared in onConsentFormResult, so checkConsentState does
     * not post a second form in between.
     */
    private      boolean       showing;
    private String consentStatusName;
    /**
     * A value of 0 arms the 5000 ms timeout in requestConsentInfo, and any value other than 1
     * makes onLoadSuccess open the form. Reloads and timeouts switch it to 1.
     */
    private      int           loadMode;
    Activity activity;

    private Application application;

    public ConsentManager() {
        super();
        logVersionName("pl_google_cmp", "com.pl.google.cmp.BuildConfig");
    }

    private static ConsentManager instance;
    /**
     * Creates the instance lazily and registers it with ServiceRegistry under the module key, on
     * that first call only.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
            ServiceRegistry.getRegistry().
                    register("pl_google_cmp", instance);
        }
        return instance;
    }
    /**
     * 查询授权
     */
    private void checkConsentState() {
        consentInfo =
                UserMessagingPlatform.getConsentInformation(application);
        // Neither the inherited busy flag nor the enabled flag is set, so consent is not settled
        // yet and the form or a fetch is needed.
        if (!busy && !enabled) {
            Logger.debug("pl_google_cmp","RequestConsentInfoUpdate()=> request GDPR isPrivacyOptionsRequired:",isPrivacyOptionsRequired());
            if (showing) {
                requesting=false;
                Logger.info("pl_google_cmp","CMP has triggered show");
            } else {
                    // visible is set by an earlier successful fetch, so the form can be shown
                    // without fetching again.
                    if (visible) {
                        Logger.info("pl_google_cmp","CMP execution show");
                        loadAndShowForm();
                        requesting=false;
                    } else if (!loading) {
                        // Delay 0 makes scheduleLoad call requestConsentInfo at once instead of
                        // posting a reload.
                        scheduleLoadAfter(0);
                    }
            }
        } else {
            Logger.info("pl_google_cmp","CMP has been authorized _consentInformationStatus",consentStatusName, " ,GDPR isPrivacyOptionsRequired:",isPrivacyOptionsRequired());
            if (callback != null) {
                callback.onCallBack(0,null);
            }
            requesting=false;
        }
    }

    /**
     * 有新的提示
     */
    private void loadAndShowForm() {
        showing=true;
        Logger.info("pl_google_cmp","loadShowForm");
        ServiceRegistry.getScheduler().post(this::showConsentForm);
    }
    /**
     * 加载授权数据
     */
    private void requestConsentInfo() {
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder().
                        setTagForUnderAgeOfConsent(false).
                        build();
        // The timeout is armed only in mode 0, so reloads run without one.
        if (loadMode==0) {
            ServiceRegistry.getScheduler().postDelayed(this::onLoadTimeout,5000L);
        }
        consentInfo.requestConsentInfoUpdate(activity,params, this::onLoadSuccess,
                this::onUpdateFailed);
    }

    private void scheduleLoadAfter(long delayMill) {
        scheduleLoad(delayMill);
    }

    /**
     * 延时后再加载
     */
    private void scheduleLoad(long delay) {
        if (loading) return;
        loading = true;
        // Delay 0 fetches now with the current loadMode and callback. Any other delay goes through
        // reloadConsentInfo, which switches to mode 1 and drops the callback.
        if (delay==0){
            requestConsentInfo();
        } else {
            ServiceRegistry.getScheduler().postDelayed(this::reloadConsentInfo,delay);
        }
    }
    /**
     * 重启加载
     */
    private void reloadConsentInfo() {
        Logger.info("pl_google_cmp","CMP reload");
        // In mode 1 there is no timeout and no automatic form after the fetch. The callback is
        // cleared so the reload's results reach no caller.
        loadMode=1;
        callback = null;
        requestConsentInfo();
    }

    /**
     * 弹出提示
     */
    private void showConsentForm() {
        Logger.info("pl_google_cmp","loadForm");
        // Captured before the form runs, so the analytics in onConsentFormResult show whether a
        // form was due, even if the status changes afterwards.
        boolean consentRequired = consentInfo.getConsentStatus()==
                ConsentInformation.ConsentStatus.REQUIRED;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> onConsentFormResult(consentRequired,formError));
    }
    /**
     * 更新数据超时
     */
    private void onLoadTimeout() {
        // Acts only while the request is unresolved. onLoadSuccess and onUpdateFailed clear
        // requesting first, so a late timeout does nothing.
        if(requesting){
            Logger.info("pl_google_cmp","CMP load time out");
            Analytics.logEvent(Constants.EVENT_CMP_ACTION,"time_out");
            if (ServiceRegistry.getProgress()!=null) {
                ServiceRegistry.getProgress().hide();
            }
            // Switching to mode 1 stops a fetch that succeeds after the timeout from opening the
            // form. The callback receives 1 once and is then dropped.
            loadMode=1;
            if (callback != null) {
                callback.onCallBack(1,null);
                callback = null;
            }
        }
    }
    private void onLoadSuccess() {
        Logger.info("pl_google_cmp","CMP load Success");
        // The callback is kept, so once the form opens, onConsentFormResult calls it a second
        // time.
        if (callback != null) {
            callback.onCallBack(0,null);
        }
        loading = false;
        retryCount = 0;
        visible=true;
        requesting=false;
        if(loadMode!=1){
            showConsentForm();
        }
    }



    private void onUpdateFailed(FormError formError) {
        Logger.error("pl_google_cmp", formError.getMessage());
        Analytics.logEvent(Constants.EVENT_CMP_ACTION,"update_fail");
        requesting=false;
        if (callback != null) {
            callback.onCallBack(1,null);
        }
        if (ServiceRegistry.getProgress()!=null) {
            ServiceRegistry.getProgress().hide();
        }
        // Cleared before scheduling so that the guard in scheduleLoad lets the retry through. The
        // nonzero delay routes each retry through reloadConsentInfo.
        loading = false;
        // Backoff is 60000 ms plus 2^retryCount seconds, so the first three failures wait 62000,
        // 64000 and 68000 ms. The fourth failure schedules nothing.
        ++retryCount;
        if (retryCount<=3){
            long delay = 60 * 1000 +
                    TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount));
            scheduleLoadAfter(delay);
        }
    }
    private void onConsentFormResult(boolean consentRequired,FormError error) {
        if (error != null) {
            Logger.info("pl_google_cmp","CMP show fail");
            loading = false;
            Logger.warn("pl_google_cmp",error.getErrorCode() + ",e:" + error.getMessage());
        } else {
            Logger.info("pl_google_cmp","CMP loadAndShowConsentFormIfRequired");
        }
        // Uses the status captured before the form, not the current one.
        if (consentRequired) {
            Analytics.logEvent(Constants.EVENT_CMP_ACTION, error !=null?"show_fail":"show_success");
        } else {
            Analytics.logEvent(Constants.EVENT_CMP_ACTION, "not_request");
        }
        // Reads the status after the form has run. Every status except NOT_REQUIRED sets busy,
        // which isReadyToShow returns.
        switch (consentInfo.getConsentStatus()) {
            case ConsentInformation.ConsentStatus.UNKNOWN:
                consentStatusName="unknown";
                Analytics.logEvent(Constants.EVENT_CMP_STATUS, "unknown");
                busy = true;
                break;
            case ConsentInformation.ConsentStatus.REQUIRED:
                consentStatusName="request";
                Analytics.logEvent(Constants.EVENT_CMP_STATUS, "request");
                busy = true;
                break;
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                consentStatusName="not_required";
                Analytics.logEvent(Constants.EVENT_CMP_STATUS, "not_required");
                break;
            case ConsentInformation.ConsentStatus.OBTAINED:
                consentStatusName="obtained";
                Analytics.logEvent(Constants.EVENT_CMP_STATUS, "obtained");
                busy = true;
                break;
        }
        if (ServiceRegistry.getProgress()!=null) {
            ServiceRegistry.getProgress().hide();
        }
        // canRequestAds decides the final report: when true, enabled is set and the code is 3;
        // otherwise the code is 1.
        if (consentInfo.canRequestAds()) {
            enabled = true;
            if (callback != null) {
                callback.onCallBack(3,null);
            }
        } else {
            if (callback != null) {
                callback.onCallBack(1,null);
            }
        }
        showing = false;
    }

    @Override
    public boolean isReadyToShow() {
        return busy;
    }

    /**
     * 初始化CMP
     */
    @Override
    public void setup(Activity activity,int mode,ConsentCallback consentCallback) {
        // Re-entry is refused while a request is unresolved, and the earlier callback stays in
        // place.
        if(requesting){
            Logger.info("pl_google_cmp","The last request load was not completed");
            return;
        }
        clearCallback();
        // When no activity is given, the inherited getActivity supplies both the activity and its
        // application.
        if (activity==null) {
            this.activity = getActivity();
            application=getActivity().getApplication();
        } else {
            this.activity = activity;
            application = getApplication();
        }
        requesting=true;
        callback = consentCallback;
        loadMode=mode;
        // 计数为0表示首次流程，随后记为1
        int cmpCount = Analytics.getInt(Constants.CMPCount,0);
        if (cmpCount==0){
            Analytics.putInt(Constants.CMPCount,1);
        }
        Analytics.logEvent(Constants.EVENT_CMP_TRIGGER, cmpCount ==0?"first_flow":"next_flow");
        checkConsentState();
    }

    @Override
    public void release(){
        Logger.info("pl_google_cmp","CMP reset");
        // Clearing enabled and busy sends the next setup through the form or fetch path again.
        enabled=false;
        busy=false;
        visible=false;
        showing=false;
        if (consentInfo!=null) {
            consentInfo.reset();
        }
        // Cleared so the scheduled reload is not dropped. The reload runs 60000 ms later in mode
        // 1, and only once a setup has fetched the consent info.
        loading=false;
        if (consentInfo!=null) {
            scheduleLoadAfter(60000);
        }
    }

    public boolean isPrivacyOptionsRequired() {
        // Returns false until a setup has fetched consentInfo.
        return consentInfo != null &&
                consentInfo.getPrivacyOptionsRequirementStatus()==
                        ConsentInformation.
                                PrivacyOptionsRequirementStatus.
                                REQUIRED;
    }

    public void clearCallback() {
        callback = null;
    }
}
