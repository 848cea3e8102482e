package ab;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

/**
 * Creates named performance traces.
 */
public class TraceFactory {
    private static final TraceFactory INSTANCE = new TraceFactory();

    public static TraceFactory instance() {
        return INSTANCE;
    }

    public Trace createTrace(String name) {
        return FirebasePerformance.getInstance().newTrace(name);
    }
}
