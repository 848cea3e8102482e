/*
 * Wires AppLovin MAX into the PLAdBase framework as a lazily created singleton. getInstance builds
 * it and registers it as "pl_ad". start then loads its parameter object and creates one ad object
 * per format and slot. initSdk hands startSdk to a background task, which applies consent,
 * initializes AppLovin and starts optional SDKs found by reflection. Load, show, check and close
 * requests are routed to ad objects looked up by type and slot index. notifyEvent and
 * dispatchEvent turn outcomes into PLAdInfo records for the listener, the ad info tracker and any
 * revenue modules registered in ServiceRegistry.
 */
package ads.max;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.pl.ad.PLAdAdapter;
import com.pl.ad.PLAdListener;
import com.pl.ad.base.PLAdBase;
import com.pl.ad.base.PLAdInterface;
import com.pl.ad.data.PLAdAnalytics;
import com.pl.ad.data.PLAdInfo;
import com.pl.ad.data.PLAdParam;
import com.pl.ad.data.PLAdRevenueData;
import com.pl.applovin.core.ad.PLAdBanner;
import com.pl.applovin.core.ad.PLAdInterstitial;
import com.pl.applovin.core.ad.PLAdNative;
import com.pl.applovin.core.ad.PLAdNativeBanner;
import com.pl.applovin.core.ad.PLAdReward;
import com.pl.applovin.core.ad.PLAdSplash;
import com.pl.base.PLAdHostBase;

import app.constants.CallResult;
import adapter.AdapterEntry;
import ed.AppInfo;
import ed.ReflectUtil;
import ed.StringUtils;
import fd.Logger;
import lc.ServiceRegistry;
import thread.ThreadUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MaxAdapter extends PLAdBase {
    /**
     * Set in startSdk from a reflective static getInstance call; it stays null when that call
     * yields null, so getAdapter may return null.
     */
    protected PLAdAdapter adapter;
    /**
     * Created on the first getInstance call and reused afterwards by every static entry point.
     */
    private static MaxAdapter instance;


    public PLAdAdapter getAdapter(){
        return adapter;
    }
    /**
     * Same as dispatchEvent with isReady false.
     */
    public static void notifyEvent(CallResult res, int type, String pid, String ecpm, boolean reward, MaxAd ad) {
        dispatchEvent(res, type, pid, ecpm, reward, ad, false);
    }

    /**
     * Does nothing when no listener is set. CALL_Revenue reads network, revenue and format from
     * ad, so ad must be non-null for that result. CALL_AD_IMPRESSION only fires the impression
     * callback. Any other result copies a non-empty ecpm, fires onVideoAdReward first when reward
     * is true, and then fires onAdStatusListen.
     */
    public static void dispatchEvent(CallResult res, int type, String pid, String ecpm, boolean reward, MaxAd ad, boolean isReady) {
        if(getInstance().getListener()!=null) {
            PLAdInfo adInfo = PLAdInfo.Create();
            adInfo.mType = type;
            adInfo.mStatus = res.getCode();
            adInfo.mPlaceId = pid;
            adInfo.mAdPlatform = "AppLovin";
            adInfo.mIsReady = isReady;
            // The revenue fields are filled before the tracker and listener run, so both see the
            // same network, revenue and format values.
            if (res == CallResult.CALL_Revenue) {
                adInfo.mNetWorkId = ad.getNetworkName();
                adInfo.mRevenue = ad.getRevenue();
                adInfo.mFormat = ad.getFormat().getLabel();

                if(ServiceRegistry.getAdInfoTracker()!=null){
                    ServiceRegistry.getAdInfoTracker().onAdRevenue(adInfo);
                }
                getInstance().getListener().onAdRevenueListen(adInfo);

                // The three modules are looked up on every revenue event; absent keys are skipped,
                // and the revenue record is built only when at least one of them is registered.
                AdapterEntry singular = (AdapterEntry) ServiceRegistry.getModules().get("pl_singular");
                AdapterEntry adjustService = (AdapterEntry) ServiceRegistry.getModules().get("pl_adjust");
                AdapterEntry appsflyerService = (AdapterEntry) ServiceRegistry.getModules().get("pl_appsflyer");
                if(singular!=null || adjustService!=null || appsflyerService!=null){
                    PLAdRevenueData adRevenueData = PLAdRevenueData.Create();
                    adRevenueData.eventType="AdRevenue";
                    adRevenueData.adPlatform="AppLovin";
                    adRevenueData.currency="USD";
                    adRevenueData.revenue=ad.getRevenue();
                    adRevenueData.adType=ad.getFormat().getLabel();
                    adRevenueData.adUnitId=ad.getAdUnitId();
                    adRevenueData.networkName=ad.getNetworkName();
                    if(singular!=null)
                        singular.trackAdRevenue(adRevenueData);
                    if(adjustService!=null)
                        adjustService.trackAdRevenue(adRevenueData);
                    if(appsflyerService!=null)
                        appsflyerService.trackAdRevenue(adRevenueData);
                    // Released only after every registered module has been called with the record.
                    adRevenueData.Recycle();
                }

                // Runs on every revenue event whether or not any of the three modules exist;
                // trackPangleRevenue returns early itself when its module is missing.
                getInstance().trackPangleRevenue(ad);
            } else if (res == CallResult.CALL_AD_IMPRESSION) {
                getInstance().getListener().onAdImpressionListen(adInfo);
            } else {
                if(!StringUtils.isEmpty(ecpm)) {
                    adInfo.ecpm = ecpm;
                }
                if (reward) {
                    getInstance().getListener().onVideoAdReward(adInfo);
                }
                getInstance().getListener().onAdStatusListen(adInfo);
            }
            Logger.debug("pl_max", "add listener=", adInfo);
            // Released after logging, once every callback for this event has returned.
            PLAdInfo.Recycle(adInfo);
        }
    }


    /**
     * Guards the one-time block in start; later calls skip parameter loading and ad creation but
     * still call initSdk again when debug is true.
     */
    boolean initialized=false;

    /**
     * Private, so instances come only from getInstance; logs the version read from the named build
     * config class.
     */
    private MaxAdapter() {
        logVersionName("pl_max", "com.pl.applovin.core.BuildConfig");
    }

    /**
     * Sets the listener before starting, so the initStartSdk and initSdkFinish callbacks fired
     * from startSdk reach it; passing true makes start run initSdk.
     */
    public static void initWithListener(PLAdListener listener){
        applyListener(listener);
        initialize2(true);
    }

    /**
     * Despite the name, debug true is what makes start run initSdk; with false only the one-time
     * setup runs and the SDK is not initialized.
     */
    public static void initialize2(boolean debug) {
        MaxAdapter.getInstance().start(debug);
    }

    private void onSdkReady(){

    }
    public static void applyListener(PLAdListener listener) {
        MaxAdapter.getInstance().setListener(listener);
    }

    /**
     * init() runs before mTagName is set and before the instance is registered under "pl_ad", so
     * anything reached from init sees neither.
     */
    public static MaxAdapter getInstance() {
        if (instance == null) {
            instance = new MaxAdapter();
            instance.init();
            instance.mTagName = "pl_max";
            ServiceRegistry.getModules().register("pl_ad", instance);
        }
        return instance;
    }

    /**
     * Creates nine ad objects, each from one or two id strings, an ad class and an integer type
     * code. Banners use types 2 and 1, native banners 8 and 9, interstitials 3 and 14, splash 7,
     * reward 4 and native 5. initNewObjEnd runs once after the last of them.
     */
    private void createAds(){
        Logger.verbose("pl_max", "init new obj");
        creatorAd("5455343dd6111d2571cccbd5744084e2", PLAdSplash.class, 7);
        creatorAd("1d6aac97dc6366279a24b668cde82591", "2b390cc4f91ec7944478b6e55d312e8a", PLAdBanner.class, 2);
        creatorAd("15a3b1b6a0371351f1bf06c6b5996d12", "583dbaa77b4d834af9e200656075f07e", PLAdBanner.class, 1);
        creatorAd("6802f9dff109bd72626c03c7c4d8d8d7", PLAdNativeBanner.class, 8);
        creatorAd("d6d473900e64f046b9f5853ecfdc4602", PLAdNativeBanner.class, 9);
        creatorAd("42dae5b83f585992ad324c580e0448f4", "e1a8f44e245db4c00fcdaf4327ab8ee7", PLAdInterstitial.class, 3);
        creatorAd("4d79b7daafb494b9372af74e9606bb57", PLAdInterstitial.class, 14);
        creatorAd("24965dec76708550bc6b238fd5e24188", "8689a3f21650f444cd3748b1e98eaaac", PLAdReward.class, 4);
        creatorAd("a5d075237ba84642825d4007400af4a0", PLAdNative.class, 5);
        initNewObjEnd();
    }

    /**
     * Runs on the task thread started by initSdk. It reads keys from mParaObject, so start must
     * have called setParaObject before this runs.
     */
    private void startSdk(){
        if(getListener()!=null){
            getListener().initStartSdk();
        }

        PLAdHostBase googleCmp  = (PLAdHostBase) ServiceRegistry.getModules().get("pl_google_cmp");
        // Consent and do-not-sell are set on AppLovin only when the pl_google_cmp module is
        // registered and enabled; otherwise AppLovin's privacy settings are left as they are and
        // the reflective SDK receives consent false.
        if(googleCmp!=null && googleCmp.isEnabled()) {
            AppLovinPrivacySettings.setHasUserConsent(true, getActivity());
            AppLovinPrivacySettings.setDoNotSell(false, getActivity());

            // google 同意了隐私协议
            initAdGlobal(true, Logger.debugFlag);
        }else {
            initAdGlobal(false, Logger.debugFlag);
        }
        // Records the start of initialization before the AppLovin call; AnaInitSuccess is recorded
        // later, in the callback.
        PLAdAnalytics.AnaInit();

        // The SDK key comes from the parameter object; the segment collection adds one segment
        // with key 849 and values 1 and 3.
        AppLovinSdkInitializationConfiguration initializationConfiguration = AppLovinSdkInitializationConfiguration.builder(mParaObject.getString("62fe746aa720f7eafe6c38124d679f7d"), getActivity() )
                .setMediationProvider( "max" )
                .setSegmentCollection(MaxSegmentCollection.builder()
                        .addSegment(new MaxSegment(849, Arrays.asList(1, 3)))
                        .build())
                .build();

        // Initialization is asynchronous, so the callback may fire after the rest of startSdk has
        // finished; initSubSdK runs only from that callback, right after initSdkFinish.
        AppLovinSdk.getInstance( getActivity() ).initialize(initializationConfiguration, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration cfg) {
                PLAdAnalytics.AnaInitSuccess();
                if(getListener()!=null){
                    getListener().initSdkFinish();
                }
                initSubSdK();
            }
        } );
        // The rest of startSdk runs whether or not this optional adapter resolves.
        adapter =(PLAdAdapter) ReflectUtil.invokeStatic("com.pl.applovin.core.amazon.ApplovinAmazon", "getInstance");
        if(adapter!=null) {
            adapter.init(mParaObject.getString("c1c90447bf50036922783b4b739fb394"));
        }
        initTaurusX();
    }

    /**
     * Skipped when the app id is empty. Reflection failures are logged and swallowed, so startup
     * goes on when the SDK class is absent.
     */
    private void initTaurusX(){
        try{
            String appId = mParaObject.getString("77ba1ab77d16dbaef13d7a3407fd3777");
            if(!StringUtils.isEmpty(appId)) {
                Class<?> taurusXAds = Class.forName("com.taurusx.tax.api.TaurusXAds");
                Method initMethod = taurusXAds.getMethod("init", Context.class, String.class);
                initMethod.invoke(null,getActivity(), appId);
            }
        }catch (ClassNotFoundException | InvocationTargetException |
                        NoSuchMethodException | IllegalAccessException e){
            Logger.error("pl_max","initTaurusXAds error :",e.getLocalizedMessage() );
        }
    }

    // Passes consent and debug flags to the optional Columbus SDK via reflection
    private void initAdGlobal(boolean consent, boolean debug){
        // setGDPRConsent is looked up with the boxed Boolean parameter and setDebugOn with
        // primitive boolean; getMethod matches exact parameter types, so swapping them would raise
        // NoSuchMethodException, which is only logged.
        try{
            Class<?> adGlobalClass = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
            Method setGdprConsent = adGlobalClass.getMethod("setGDPRConsent", Boolean.class);
            Method setDebugOn = adGlobalClass.getMethod("setDebugOn", boolean.class);
            setGdprConsent.invoke(null,consent);
            setDebugOn.invoke(null,debug);
        }catch (ClassNotFoundException | InvocationTargetException |
                NoSuchMethodException | IllegalAccessException e){
            Logger.error("pl_max","setColumbus error :",e.getLocalizedMessage() );
        }
    }

    /**
     * Only logs in debug mode, and only when the error carries waterfall info: two summary lines,
     * then one line per network response.
     */
    public void logLoadFailure(MaxError error, int adType)
    {
        if ( !Logger.isDebug()) return;

        MaxAdWaterfallInfo waterfallInfo = error.getWaterfall();
        if ( waterfallInfo == null ) return;

        Logger.warn("pl_max",Logger.typeName(adType), " onAdLoadFailed: Waterfall Name: ", waterfallInfo.getName(), " and Test Name: ", waterfallInfo.getTestName());
        Logger.warn("pl_max",Logger.typeName(adType), " onAdLoadFailed: Waterfall latency was: ", waterfallInfo.getLatencyMillis(), " milliseconds");

        List<MaxNetworkResponseInfo> networkResponseInfoList = waterfallInfo.getNetworkResponses();
        for( MaxNetworkResponseInfo networkResponseInfo : networkResponseInfoList)
        {
            Logger.warn("pl_max",Logger.typeName(adType), " onAdLoadFailed: Network -> ",
                    networkResponseInfo.getMediatedNetwork(), "\n...latency: " ,networkResponseInfo.getLatencyMillis(),
                    "\n...credentials: " , networkResponseInfo.getCredentials(), " milliseconds",
                    "\n...error: ", networkResponseInfo.getError());
        }
    }


    @Override
    public boolean checkAD(int adType, String placeId) {
        Logger.debug("pl_max", Logger.typeName(adType), " check Ad");
        PLAdInterface ad = getAdObj(adType, 1);
        if (ad != null) {
            return ad.isReady();
        }
        Logger.debug("pl_max", Logger.typeName(adType), " close ad obj is null");
        return false;
    }

    @Override
    public boolean checkConfigAd(PLAdParam paraInfo) {
        PLAdInterface ad = getAdObj(paraInfo.mType, getPlaceIdx(paraInfo.mCpPlaceId));
        if (ad != null) {
            return ad.isReady();
        }
        Logger.debug("pl_max", Logger.typeName(paraInfo.mType), " check config ad obj is null");
        return false;
    }

    @Override
    public void closeAd(int adType) {
        Logger.debug("pl_max", Logger.typeName(adType), " close Ad ");
        PLAdInterface ad = getAdObj(adType, 1);
        if (ad != null) {
            ad.closeAd();
        } else {
            Logger.debug("pl_max", Logger.typeName(adType), " close Ad obj is null");
        }
    }

    @Override
    public void closeConfigAd(PLAdParam paraInfo) {
        PLAdInterface ad = getAdObj(paraInfo.mType, getPlaceIdx(paraInfo.mCpPlaceId));
        if (ad != null) {
            ad.closeAd();
        } else {
            Logger.debug("pl_max", Logger.typeName(paraInfo.mType), " close config ad obj is null");
        }
    }

    @Override
    protected void initSdk() {
        if(Logger.isDebug()) {
            AppLovinSdk.getInstance(getActivity()).getSettings().setVerboseLogging(true);
        }

        ThreadUtil.runTask("applovin sdk init", ()-> startSdk());
        onSdkReady();
    }

    @Override
    protected void initSubSdK() {
        super.initSubSdK();
    }

    /**
     * On the first call it sets up the activity, the analytics platform, the parameter object and
     * the ad objects, in that order, then runs initSdk when debug is true. setParaObject must come
     * before createAds and initSdk, which read mParaObject.
     */
    public void start(boolean debug) {
        if (!initialized) {
            initialized = true;
            super.initActivity();
            PLAdAnalytics.SetPlatform("max");
            setParaObject("5bdd7009580b25deeaacac5a31daa516");
            createAds();
        }
        // Checked on every call, so calling start(true) twice schedules SDK initialization twice.
        if (debug) {
            initSdk();
            if (Logger.isDebug()) {
                AppInfo.printInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadAD(int adType, String placeId) {
        Logger.info("pl_max", Logger.typeName(adType), " onLoad ad ", placeId);
        PLAdInterface ad = getAdObj(adType, 1);
        if (ad != null) {
            ad.loadAd();
        } else {
            Logger.debug("pl_max", Logger.typeName(adType), " close ad obj is null");
        }
    }

    @Override
    public void onLoadConfigAd(PLAdParam paraInfo) {

    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Returns early when ad is null or the pl_pangle_track module is absent. It builds a JSON
     * revenue event from the ad and the AppLovin country code and sends it to that module as
     * "AdRevenue". A JSONException is logged and the event is dropped.
     */
    protected void trackPangleRevenue(MaxAd ad){

        AdapterEntry pangle = (AdapterEntry) ServiceRegistry.getModules().get("pl_pangle_track");
        if(ad==null || pangle==null) return;

        JSONObject jsonObject = new JSONObject();
        try {
            // A new random id on each call, so repeated revenue events from the same ad stay
            // distinct.
            jsonObject.put("event_id", UUID.randomUUID());
            jsonObject.put("revenue", ad.getRevenue());
            jsonObject.put("country_code", AppLovinSdk.getInstance(getActivity()).getConfiguration().getCountryCode());
            jsonObject.put("network_name", ad.getNetworkName());
            jsonObject.put("ad_unit_id", ad.getAdUnitId());
            jsonObject.put("ad_format", ad.getFormat().toString());
            jsonObject.put("placement", ad.getPlacement());
            jsonObject.put("network_placement", ad.getNetworkPlacement());
            jsonObject.put("device_ad_mediation_platform", "applovin_max_sdk");

            Logger.debug("pl_max", "AdRevenue", jsonObject);
            pangle.trackEventJson("AdRevenue",jsonObject);
        }catch (JSONException e){
            Logger.error("pl_max","adRevenue pangle Json  error :",e.getLocalizedMessage() );
        }
    }

    @Override
    public void showAd(int adType, String placeId) {
        Logger.info("pl_max", Logger.typeName(adType), " showAd Ad ", placeId);

        PLAdInterface ad = getAdObj(adType, 1, placeId);
        if (ad != null) {
            ad.showAd(placeId);
        } else {
            Logger.debug("pl_max", Logger.typeName(adType), " showAd Ad obj is null");
        }
    }

    @Override
    public void showAdInspector() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(getActivity()).showMediationDebugger();
                }
            });
        }
    }

    @Override
    public void showConfigAd(PLAdParam paraInfo) {
        Logger.info("pl_max", Logger.typeName(paraInfo.mType), " show config ad placeId=", paraInfo.mCpPlaceId);
        PLAdInterface ad = getAdObj(paraInfo.mType, getPlaceIdx(paraInfo.mCpPlaceId));
        if (ad != null) {
            // The found object's type can differ from the requested one; that case is logged under
            // the object's own type and the ad is still shown.
            if(paraInfo.mType!=ad.mType){
                Logger.info("pl_max", Logger.typeName(ad.mType), " show config ad placeId2=", paraInfo.mCpPlaceId);
            }
            ad.showAd(paraInfo);
        } else {
            Logger.debug("pl_max", Logger.typeName(paraInfo.mType), " show config ad obj is null");
        }
    }
}
