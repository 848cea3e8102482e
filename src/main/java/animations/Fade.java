/*
 * Holds a fixed target alpha for a fade transition.
 */
package animations;

/** Fades to the given alpha. */
public class Fade extends TransitionBase {
    public final float alpha;

    public Fade(float alpha) {
        this.alpha = alpha;
    }
}
