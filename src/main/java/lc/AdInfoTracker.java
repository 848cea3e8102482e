/*
 * A callback for per-ad revenue; an implementation receives one PLAdInfo per report.
 */
package lc;

import com.pl.ad.data.PLAdInfo;

/**
 * Receives ad revenue info. None is installed, so ServiceRegistry.getAdInfoTracker() is null.
 */
public interface AdInfoTracker {

    void onAdRevenue(PLAdInfo info);
}
