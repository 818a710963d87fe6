/*
 * On each get, reads the Context stored in contextProvider.instance and wraps it in a new
 * ContextBound.
 */
package di;

import android.content.Context;

import injection.Factory;
import injection.ProviderHolder;

public final class ContextBoundFactory implements Factory {
    public final ProviderHolder contextProvider;

    public ContextBoundFactory(ProviderHolder contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = (Context) contextProvider.instance;
        return new ContextBound(context);
    }
}
