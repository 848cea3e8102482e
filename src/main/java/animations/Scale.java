package animations;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** Scales by the given factor around a pivot (fractions of the size; the centre by default). */
public class Scale extends TransitionBase {
    public final float scaleFactor;

    public final float pivotX;

    public final float pivotY;

    /**
     * Default-arguments constructor: bit 2 of the mask keeps the default pivotX, bit 4 the default
     * pivotY, whatever value is passed for them.
     */
    public Scale(float scaleFactor, float pivotX, float pivotY, int mask, DefaultConstructorMarker marker) {
        this.scaleFactor = scaleFactor;
        this.pivotX = (mask & 2) != 0 ? 0.5F : pivotX;
        this.pivotY = (mask & 4) != 0 ? 0.5F : pivotY;
    }
}
