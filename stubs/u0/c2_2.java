// Stand-in for u0.c2_2, androidx.compose.ui.graphics.Color as renamed by the app's shrinker.
package u0;

public final class c2_2 {
    public static final Companion b = new Companion();

    public static final class Companion {
        /** getWhite(): opaque white, packed as Compose packs sRGB colours. */
        public long g() {
            return 0xFFFFFFFF00000000L;
        }
    }
}
