/*
 * Base for signal generators, which build a signal either for one ad unit or for a format alone
 * and report it to the listener. getKeyForFormat gives each format its fixed key string.
 */
package app.ads.signal;

import android.content.Context;

import app.ads.format.AdFormatType;

/** Base of the signal generators. */
public abstract class SignalProvider {

    /**
     * Generates the signal for the given ad unit id.
     */
    public abstract void generateSignal(Context context, String adUnitId, AdFormatType adType, com.unity3d.scar.adapter.common.a_2 group, SignalListener listener);

    public abstract void generateSignalForType(Context context, AdFormatType adType, com.unity3d.scar.adapter.common.a_2 group, SignalListener listener);

    /** The fixed key of each format; "" for any other. */
    public String getKeyForFormat(AdFormatType adType) {
        // A null adType throws NullPointerException here, because switching on an enum reads its
        // ordinal.
        switch (adType) {
            case BANNER:
                return "banner_signal";
            case INTERSTITIAL:
                return "interstitial_signal";
            case REWARDED:
                return "rewarded_signal";
            default:
                return "";
        }
    }
}
