package functions;

/** Observes the value of a subscribed expression. */
public interface Observer {
}
