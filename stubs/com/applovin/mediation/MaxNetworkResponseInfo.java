// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxNetworkResponseInfo, the members the app calls.
package com.applovin.mediation;

import android.os.Bundle;

public interface MaxNetworkResponseInfo {
    MaxMediatedNetworkInfo getMediatedNetwork();

    Bundle getCredentials();

    long getLatencyMillis();

    MaxError getError();
}
