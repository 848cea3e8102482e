// Stand-in for p0.a_2, androidx.compose.ui.Alignment as renamed by the app's shrinker.
package p0;

public class a_2 {
    public static final Companion a = new Companion();

    /** Horizontal and vertical bias, -1 (start/top) to 1 (end/bottom). */
    public final float horizontalBias;

    public final float verticalBias;

    a_2(float horizontalBias, float verticalBias) {
        this.horizontalBias = horizontalBias;
        this.verticalBias = verticalBias;
    }

    public static final class Companion {
        private final a_2 topStart = new a_2(-1F, -1F);

        /** getTopStart() */
        public a_2 m() {
            return topStart;
        }
    }
}
