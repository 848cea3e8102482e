/*
 * Makes a new, untargeted ad request on every call; nothing is cached between calls.
 */
package app.ads.request;

import com.google.android.gms.ads.AdRequest;

/** Builds the ad requests signals are generated for. */
public class AdRequestFactory {

    /** A fresh request with no targeting. */
    public AdRequest buildRequest() {
        return new AdRequest.Builder().build();
    }
}
