package providers;

/** What a provider delegates to. */
public interface ProviderDelegate {
}
