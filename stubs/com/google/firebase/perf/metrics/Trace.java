// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance Monitoring), only the members the app
// calls. Starts and stops are recorded locally.
package com.google.firebase.perf.metrics;

import java.util.ArrayList;
import java.util.List;

public class Trace {
    /**
     * Recorded calls of all traces, in order: "start name" or "stop name".
     */
    public static final List<String> recorded = new ArrayList<>();
    private final String name;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        recorded.add("start " + name);
    }

    public void stop() {
        // Recorded even unstarted; the real trace ignores such a stop.
        recorded.add("stop " + name);
    }
}
