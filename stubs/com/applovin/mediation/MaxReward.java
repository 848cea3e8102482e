// Stand-in for AppLovin MAX (applovin-sdk 13.1.0): com.applovin.mediation.MaxReward (the app only receives it).
package com.applovin.mediation;

public interface MaxReward {
}
