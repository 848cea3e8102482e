// Stand-in for the ad serving inside AppLovin MAX (applovin-sdk 13.1.0): every answer is made
// locally and delivered on the main looper, as the SDK delivers its callbacks. Not part of the
// real API.
package com.applovin.impl.mediation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxMediatedNetworkInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.Collections;
import java.util.List;

public final class StubAds {
    /** The network every stand-in ad comes from. */
    public static final String NETWORK = "StubNetwork";
    /** Revenue in USD of one stand-in impression. */
    public static final double REVENUE = 0.002;
    /** MaxErrorCode.NO_FILL */
    public static final int NO_FILL = 204;
    /** MaxErrorCode.FULLSCREEN_AD_NOT_READY */
    public static final int NOT_READY = -24;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int failingLoads;

    private StubAds() {
    }

    /**
     * Test switch: the next count loads, of any ad, fail with no fill; later loads succeed again.
     */
    public static synchronized void failNextLoads(int count) {
        failingLoads = count;
    }

    /**
     * Uses up one of the failures set by failNextLoads; false when none is left.
     */
    public static synchronized boolean takeLoadFailure() {
        if (failingLoads <= 0) {
            return false;
        }
        failingLoads--;
        return true;
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /**
     * A no-fill error whose waterfall holds the one network that was asked.
     */
    public static MaxError noFill(String adUnitId, long loadStart) {
        long latency = SystemClock.elapsedRealtime() - loadStart;
        MaxError networkError = new Error(NO_FILL, "No Fill", null);
        Bundle credentials = new Bundle();
        credentials.putString("placement_id", adUnitId);
        MaxNetworkResponseInfo response = new MaxNetworkResponseInfo() {
            @Override
            public MaxMediatedNetworkInfo getMediatedNetwork() {
                return new MaxMediatedNetworkInfo() {
                    @Override
                    public String toString() {
                        return "MaxMediatedNetworkInfo{name=" + NETWORK + "}";
                    }
                };
            }

            @Override
            public Bundle getCredentials() {
                return credentials;
            }

            @Override
            public long getLatencyMillis() {
                return latency;
            }

            @Override
            public MaxError getError() {
                return networkError;
            }
        };
        MaxAdWaterfallInfo waterfall = new MaxAdWaterfallInfo() {
            @Override
            public String getName() {
                return "Default Waterfall";
            }

            @Override
            public String getTestName() {
                return "Control";
            }

            @Override
            public List<MaxNetworkResponseInfo> getNetworkResponses() {
                return Collections.singletonList(response);
            }

            @Override
            public long getLatencyMillis() {
                return latency;
            }
        };
        return new Error(NO_FILL, "No Fill", waterfall);
    }

    public static MaxError notReady() {
        return new Error(NOT_READY, "Attempting to show ad that is not ready", null);
    }

    /** An ad filled by the stand-in network for a unit. */
    public static final class Ad implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        String placement;

        public Ad(String adUnitId, MaxAdFormat format) {
            this.adUnitId = adUnitId;
            this.format = format;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return NETWORK;
        }

        /**
         * Gives the ad unit id back, where a real ad reports the mediated network's own placement
         * id.
         */
        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getPlacement() {
            return placement;
        }

        /**
         * The same fixed amount for every impression, where real ads report each impression's own
         * revenue.
         */
        @Override
        public double getRevenue() {
            return REVENUE;
        }
    }

    private static final class Error implements MaxError {
        private final int code;
        private final String message;
        private final MaxAdWaterfallInfo waterfall;

        Error(int code, String message, MaxAdWaterfallInfo waterfall) {
            this.code = code;
            this.message = message;
            this.waterfall = waterfall;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return waterfall;
        }

        @Override
        public String toString() {
            return "MaxError{code=" + code + ", message=" + message + "}";
        }
    }
}
