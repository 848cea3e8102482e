package db;

import com.google.firebase.perf.FirebasePerformance;

/**
 * Turns performance data collection on or off.
 */
public class Tracking {
    private static final Tracking INSTANCE = new Tracking();

    public static Tracking getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(enabled);
    }
}
