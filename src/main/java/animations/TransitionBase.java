/*
 * Gives Fade, Scale and Translate a shared direction mode that setMode overwrites.
 */
package animations;

import transition.Transition;

/**
 * Holds the mode: 1 while entering, 2 while leaving (0 until set).
 */
public abstract class TransitionBase extends Transition {
    public int mode;

    public void setMode(int mode) {
        this.mode = mode;
    }
}
