/*
 * Receives ad events as PLAdInfo. Every method except onVideoAdReward has a default, so the
 * listener can be written as a lambda.
 */
package com.pl.ad;

import com.pl.ad.data.PLAdInfo;

/**
 * Ad events for the app. Only the reward is required; the other events are optional.
 */
public interface PLAdListener {
    void onVideoAdReward(PLAdInfo info);

    default void onAdStatusListen(PLAdInfo info) {
    }

    default void onAdRevenueListen(PLAdInfo info) {
    }

    default void onAdImpressionListen(PLAdInfo info) {
    }

    default void initStartSdk() {
    }

    default void initSdkFinish() {
    }
}
