// Stand-in for m1.c_2, androidx.compose.ui.res.PainterResources_androidKt as renamed by the app's shrinker.
package m1;

import e0.j_2;

public final class c_2 {

    /** A painter of one drawable resource. */
    public static final class Painter {
        public final int resId;

        Painter(int resId) {
            this.resId = resId;
        }
    }

    /** painterResource(resId) */
    public static Object c(int resId, j_2 composer, int changed) {
        // This keeps only the id, while painterResource loads the drawable itself.
        return new Painter(resId);
    }
}
