/*
 * Gives tracking modules no-op hooks to override. trackAdRevenue is the only hook with a body, and
 * it passes the revenue data on to onAnalyticsEvent, so a module that overrides that one method
 * also sees revenue.
 */
package adapter;

import analytics.AnalyticsEvent;

import com.pl.ad.data.PLAdRevenueData;
import com.pl.adapter.PLAdapterBase;

import org.json.JSONObject;

/**
 * Base for attribution and tracking modules. Every hook is empty until a module overrides it.
 */
public class AdapterEntry extends PLAdapterBase {

    public void onAnalyticsEvent(AnalyticsEvent event) {
    }

    /**
     * Ad revenue reaches the module as an analytics event.
     */
    public void trackAdRevenue(PLAdRevenueData data) {
        onAnalyticsEvent(data);
    }

    public void trackEvent(String eventName) {
    }

    public void trackEventJson(String eventName, JSONObject json) {
    }

    public void trackRevenue(String currency, double amount, Object args) {
    }
}
