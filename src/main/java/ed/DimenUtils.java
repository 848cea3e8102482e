/*
 * Converts dp to pixels using the display density; for example, 8 dp at density 2.75 is 22 px.
 */
package ed;

import android.content.Context;

public final class DimenUtils {
    private DimenUtils() {
    }

    /** dp to px, rounded. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
