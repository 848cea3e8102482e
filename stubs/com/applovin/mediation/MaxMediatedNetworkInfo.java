// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxMediatedNetworkInfo (the app only prints it).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
}
