/*
 * Implements Provider by holding a ProviderDelegate given at construction. It declares no methods
 * of its own.
 */
package app.view;

import providers.Provider;
import providers.ProviderDelegate;

public final class DelegatingProvider implements Provider {
    final ProviderDelegate delegate;

    public DelegatingProvider(ProviderDelegate delegate) {
        this.delegate = delegate;
    }
}
