/*
 * A single callback through which action subscriptions are handed to their view.
 */
package subscribers;

/** A view that keeps the subscriptions of its actions. */
public interface ActionTarget {
    void dispatch(AutoCloseable subscription);
}
