/*
 * Holds a scale factor and pivot point that are set once in the constructor.
 */
package animations;

/** Scales by the given factor around a pivot (fractions of the size). */
public class Scale extends TransitionBase {
    public final float scaleFactor;

    /**
     * A fraction of the width, so 0.5 is the horizontal middle.
     */
    public final float pivotX;

    public final float pivotY;

    public Scale(float scaleFactor, float pivotX, float pivotY) {
        this.scaleFactor = scaleFactor;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }
}
