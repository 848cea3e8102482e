// Stand-in for e0.l_2, androidx.compose.runtime.ComposerKt (composition tracing) as renamed by the app's shrinker.
package e0;

public final class l_2 {

    /** The composition tracer, as Composer.setTracer installs it; none by default. */
    public interface Tracer {
        void traceEventStart(int key, int dirty1, int dirty2, String info);

        void traceEventEnd();
    }

    public static Tracer tracer;

    /** isTraceInProgress() */
    public static boolean O() {
        return tracer != null;
    }

    /** traceEventStart(key, dirty1, dirty2, info) */
    public static void Z(int key, int dirty1, int dirty2, String info) {
        if (tracer != null) {
            tracer.traceEventStart(key, dirty1, dirty2, info);
        }
    }

    /** traceEventEnd() */
    public static void Y() {
        if (tracer != null) {
            tracer.traceEventEnd();
        }
    }
}
