package transition;

/**
 * Common supertype of the transitions that TransitionMapper builds.
 */
public abstract class Transition {
}
