package base;

/**
 * Root of the pooled event and model types. It has no fields or getters, so it adds nothing to
 * their JSON form.
 */
public class BaseEvent {
    /** Resets the fields before reuse; subclasses override it. */
    public void clear() {
    }
}
