package providers;

/** A provider; it declares no methods. */
public interface Provider {
}
