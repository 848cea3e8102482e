/*
 * Produces an ad query signal for an ad type by building an AdRequest through the injected factory
 * and passing it, with the type mapped to a Google Mobile Ads AdFormat, to QueryInfo.generate. The
 * result arrives asynchronously in a QueryInfoCallback, which carries the ad unit id and forwards
 * to the listener wrapped together with the impression manager.
 */
package app.ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import app.ads.format.AdFormatType;

import app.ads.signal.SignalCallbackWrapper;
import app.ads.signal.SignalListener;
import app.ads.signal.SignalProvider;

import app.ads.request.AdRequestFactory;

public class AdMobSignalProvider extends SignalProvider {
    private AdRequestFactory requestFactory;

    public AdMobSignalProvider(AdRequestFactory factory) {
        requestFactory = factory;
    }

    @Override
    public void generateSignal(Context context, String adUnitId, AdFormatType adType, com.unity3d.scar.adapter.common.a_2 impressionManager, SignalListener callback) {
        AdRequest request = requestFactory.buildRequest();

        QueryInfoCallback qi = new QueryInfoCallback(adUnitId, new SignalCallbackWrapper(impressionManager, callback));
        QueryInfo.generate(context, toAdFormat(adType), request, qi);
    }

    @Override
    public void generateSignalForType(Context context, AdFormatType adType, com.unity3d.scar.adapter.common.a_2 impressionManager, SignalListener callback) {
        // Uses the key from getKeyForFormat as the ad unit id, so a successful callback reports
        // that key.
        generateSignal(context, getKeyForFormat(adType), adType, impressionManager, callback);
    }

    public AdFormat toAdFormat(AdFormatType adType) {
        switch (adType) {
            case BANNER:
                return AdFormat.BANNER;
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            // Any type other than these three maps to AdFormat.UNKNOWN.
            default:
                return AdFormat.UNKNOWN;
        }
    }
}
