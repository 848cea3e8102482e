/*
 * Holds a start and end offset for a sliding transition, fixed at construction.
 */
package animations;

/** Moves from one offset to another; both are fractions of the size in [-1, 1]. */
public class Translate extends TransitionBase {
    public final float from;

    public final float to;

    public Translate(float from, float to) {
        this.from = from;
        this.to = to;
    }
}
