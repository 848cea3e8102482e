/*
 * obtain always makes a new Bundle and recycle only empties it; nothing is pooled.
 */
package ed;

import android.os.Bundle;

/**
 * Bundles handed around with messages; a recycled bundle is cleared.
 */
public final class BundleHandler {
    private BundleHandler() {
    }

    public static Bundle obtain() {
        return new Bundle();
    }

    public static void recycle(Bundle bundle) {
        bundle.clear();
    }
}
