/*
 * Connects the app to the Singular SDK. configure reads the SDK key and secret from app config and
 * sets global properties. When a deeplink callback is given, it also adds attribution and link
 * handlers before calling Singular.init. Ad revenue events arriving through onAnalyticsEvent are
 * scaled or filtered by a remote revenue config before Singular.adRevenue sends them. Attribution
 * and link resolution advance a persisted install stage from "A" to "B" or "C", reported to
 * several event channels. One lazily created instance, registered as "pl_singular", holds the
 * callbacks and the parsed config.
 */
package app.analytics.singular;

import com.pl.ad.data.PLAdRevenueData;
import com.pl.model.PLDeepLinkData;
import com.pl.singular.PLSingularData;
import com.pl.util.PLBundle;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;

import app.constants.EncodedStrings;

import adapter.AdapterEntry;

import analytics.AnalyticsEvent;

import ed.AppInfo;
import ed.Analytics;
import ed.StringUtils;

import fd.Logger;

import hc.AttributionCallback;

import java.util.Map;
import java.util.Objects;

import lc.ServiceRegistry;

import mc.ChannelType;

import org.json.JSONObject;

public class SingularAnalytics extends AdapterEntry {

    private static SingularAnalytics instance;
    private AttributionCallback deeplinkCallback;
    private AttributionCallback attributionCallback;

    /**
     * Parsed from remote config on the first non-empty read and then reused; while the string
     * stays empty it is read again on every adjustRevenue call.
     */
    com.alibaba.fastjson2.JSONObject cachedConfig;

    public SingularAnalytics() {
        logVersionName("pl_singular", "com.pl.singular.BuildConfig");
    }

    public static void start() {
        startWithCallbacks(null, null, null);
    }

    /**
     * Each call runs configure again on the shared instance, replacing both callbacks and calling
     * Singular.init again if the key and secret are present.
     */
    public static void startWithCallbacks(String dtId, AttributionCallback onDeeplink, AttributionCallback onAttribution) {
        getInstance().configure(dtId, onDeeplink, onAttribution);
    }

    /**
     * Creates the instance on first use and registers it with the adapter registry only at that
     * point, so later calls return the same object.
     */
    protected static SingularAnalytics getInstance() {
        if (instance == null) {
            instance = new SingularAnalytics();
            ServiceRegistry.getAdapterRegistry().register("pl_singular", instance);
        }
        return instance;
    }

    /**
     * 根据配置调整广告的实际收益
     */
    private double adjustRevenue(double revenue) {
        if (cachedConfig == null) {
            String configString = ServiceRegistry.getRemoteConfig().readString(EncodedStrings.REVENUE_CONFIG);
            if (!configString.isEmpty())
                cachedConfig = com.alibaba.fastjson2.JSON.parseObject(configString);
        }
        if (cachedConfig != null) {
            // 按照比例上报广告收益
            double rate = cachedConfig.containsKey(EncodedStrings.REVENUE_RATE) ? cachedConfig.getDoubleValue(EncodedStrings.REVENUE_RATE) : 0;
            double threshold = cachedConfig.containsKey(EncodedStrings.REVENUE_THRESHOLD) ? cachedConfig.getDoubleValue(EncodedStrings.REVENUE_THRESHOLD) : 0;
            // Rate wins over threshold: with rate 0.8, revenue 0.01 becomes 0.008 whatever the
            // threshold. Missing keys count as 0, and when neither is positive the revenue passes
            // unchanged.
            if (rate > 0) {
                revenue *= rate;
            } else if (threshold > 0) {
                // With threshold 5, revenue 0.004 (×1000 = 4) is dropped to 0, while 0.006 (×1000 =
                // 6) passes unchanged.
                if (!(1000 * revenue > threshold)) { // revenue not above threshold / 1000 is dropped
                    revenue = 0;
                }
            }
        }
        return revenue;
    }

    /**
     * Called with the device attribution info reported by Singular.
     *
     * @param attributionInfo attribution info, such as the "network" entry
     */
    private void onAttribution(final Map attributionInfo) {
        Logger.info("pl_singular", "Attribution=", attributionInfo);
        // Nothing is reported, and the attribution callback is not invoked, unless the info has a
        // "network" entry.
        if (attributionInfo.containsKey("network")) {
            // Stage "C" is reported only for a non-empty network other than "Organic", but the
            // network event and the attribution callback still fire for organic installs.
            String network = attributionInfo.get("network").toString();
            if (!StringUtils.isEmpty(network) && !network.equals("Organic")) reportStage("C");
            PLBundle bundle = PLBundle.obtain(EncodedStrings.ATTRIBUTION_NETWORK, network);
            ServiceRegistry.getEventReporter().invoke(ChannelType.DataTower, "51bfc7776d6c835301cad87993aa2eca", bundle);
            ServiceRegistry.getEventReporter().invoke(ChannelType.ShuShuEvent, "51bfc7776d6c835301cad87993aa2eca", bundle);
            bundle.recycle();

            if (attributionCallback != null)
                attributionCallback.onResult(attributionInfo);
        }
    }

    /**
     * Writes a stage only when none is stored yet, or when the stored stage is "A" and the new one
     * is "B" or "C". Once "B" or "C" is stored, later calls change nothing. For example, with "A"
     * stored, attribution storing "C" makes a later "B" from link resolution a no-op.
     */
    private void reportStage(String name) {
        String value = Analytics.getString(EncodedStrings.INSTALL_STAGE);
        if (StringUtils.isEmpty(value) || (value.equals("A") && (name.equals("B") || name.equals("C")))) {
            PLBundle bundle = PLBundle.obtain(EncodedStrings.INSTALL_STAGE, name);
            ServiceRegistry.getEventReporter().invoke(ChannelType.FirebaseEvent, "3c28f6b4abda5e51d0b9fa67252bf0c5", bundle);
            ServiceRegistry.getEventReporter().invoke(ChannelType.DataTower, "3c28f6b4abda5e51d0b9fa67252bf0c5", bundle);
            ServiceRegistry.getEventReporter().invoke(ChannelType.ShuShuEvent, "3c28f6b4abda5e51d0b9fa67252bf0c5", bundle);
            bundle.recycle();
            // Saving the new stage closes the condition above for that transition, so each
            // transition is reported once.
            Analytics.putString(EncodedStrings.INSTALL_STAGE, name);
        }
    }

    /**
     * 上报广告收益
     */
    @Override
    public void onAnalyticsEvent(AnalyticsEvent event) {
        // Only events whose type is "AdRevenue" are handled, and these must be PLAdRevenueData
        // instances for the cast to succeed.
        if (event != null && Objects.equals(event.eventType, "AdRevenue"))
            reportAdRevenue((PLAdRevenueData) event);
    }

    @Override
    public void trackEvent(String eventName) {
        Singular.event(eventName);
    }

    @Override
    public void trackEventJson(String eventName, JSONObject eventArgs) {
        Singular.eventJSON(eventName, eventArgs);
    }

    @Override
    public void trackRevenue(String currency, double amount, Object args) {
        Logger.verbose("pl_singular", "currency=", currency, "amount=", amount);
        Singular.revenue(currency, amount, args);
    }

    public void reportAdRevenue(final PLAdRevenueData ad) {
        double adjusted = adjustRevenue(ad.revenue);

        // Zero or negative results, including revenue zeroed by the threshold, are not sent.
        if (adjusted <= 0) {
            Logger.debug("pl_singular", "not report");
            return;
        }

        PLSingularData data = PLSingularData.Create();
        data.setSingularAdData(ad.adPlatform, ad.currency, adjusted);
        if (!StringUtils.isEmpty(ad.adUnitId))
            data.withAdUnitId(ad.adUnitId);

        if (!StringUtils.isEmpty(ad.adGroupId))
            data.withAdGroupId(ad.adGroupId);

        // Unlike the other optional fields, the network name is set without an emptiness check.
        data.withNetworkName(ad.networkName);

        if (!StringUtils.isEmpty(ad.adType))
            data.withAdType(ad.adType);

        if (!StringUtils.isEmpty(ad.impressionId))
            data.withImpressionId(ad.impressionId);

        if (!StringUtils.isEmpty(ad.adPlacementName))
            data.withAdPlacementName(ad.adPlacementName);

        if (Logger.isDebug())
            Logger.debug("pl_singular", data.GetSingularAdData().toString());

        Singular.adRevenue(data.GetSingularAdData());
        // The data object is recycled after sending, so it must not be used after this call.
        data.recycle();
    }

    protected void configure(String dtId, AttributionCallback onDeeplink, AttributionCallback onAttribution) {
        deeplinkCallback = onDeeplink;
        attributionCallback = onAttribution;

        String singularKey = ServiceRegistry.getAppConfig().getString("8e0f4eb8ca2950b65b3fc163e489bf96");
        String singularSecret = ServiceRegistry.getAppConfig().getString("ee684a4e6945f16febb483ad67d48f31");
        // Missing key or secret returns before init, but the callbacks assigned above remain
        // stored.
        if (StringUtils.isEmpty(singularKey) || StringUtils.isEmpty(singularSecret)) {
            Logger.warn("pl_singular", "sdk_key or sdk_secret is null");
            return;
        }

        SingularConfig config = new SingularConfig(singularKey, singularSecret);
        config.withGlobalProperty("app_version", AppInfo.getVersionName(), true);
        if (!StringUtils.isEmpty(dtId))
            config.withGlobalProperty("dt_id", dtId, true);

        // Attribution and link handling are registered only when a deeplink callback is
        // supplied. Stage "A" is recorded before init, so the later "B"/"C" transitions can apply.
        if (deeplinkCallback != null) {
            reportStage("A");
            config.withSingularDeviceAttribution(this::onAttribution);
            // Link resolution hands the deeplink, passthrough and deferred flag to the deeplink
            // callback, then records stage "B".
            config.withSingularLink(getActivity().getIntent(), params -> {
                PLDeepLinkData link = new PLDeepLinkData();
                link.mDeeplink = params.getDeeplink();
                link.mPassthrough = params.getPassthrough();
                link.mIsDeferred = params.isDeferred();

                deeplinkCallback.onResult(link);
                Logger.info("pl_singular", "onResolved: ", link);
                reportStage("B");
            }, 10);
        }
        if (ServiceRegistry.getAppConfig().getInt("b1fa2a95210849178e4088e4880348cb") == 1) { // 开启Singular广告ID自动收集
            config.withOAIDCollection();
        }

        Singular.init(getActivity(), config);
        // If tracking is stopped once init has run, it is resumed here so events are sent.
        if (Singular.isAllTrackingStopped())
            Singular.resumeAllTracking();
    }
}
