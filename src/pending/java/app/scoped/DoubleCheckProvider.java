package app.scoped;

import java.util.Objects;

import provider.InstanceProvider;

/**
 * Calls the delegate at most once, under a lock, and caches its result.
 */
public final class DoubleCheckProvider<T> implements InstanceProvider<T> {
    /**
     * This sentinel is distinct from every delegate result, null included, so a null result is
     * cached and the delegate is not called again.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile InstanceProvider<T> delegate;
    public volatile Object instance;

    @SuppressWarnings("unchecked")
    public static InstanceProvider of(ScopedProvider provider) {
        Objects.requireNonNull(provider);
        if ((Object) provider instanceof DoubleCheckProvider) {
            return provider;
        } else {
            DoubleCheckProvider doubleCheckProvider = new DoubleCheckProvider();
            doubleCheckProvider.instance = UNINITIALIZED;
            doubleCheckProvider.delegate = provider;
            return doubleCheckProvider;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
        // The fast path is one volatile read; the lock is taken only while the value is still
        // uninitialized.
        Object result = instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = instance;
                if (result == UNINITIALIZED) {
                    result = delegate.get();
                    // Re-read after the delegate call. If delegate.get re-entered this provider
                    // and stored a different value, the graph is circular.
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentInstance + " & " + result + ". This is likely "
                                + "due to a circular dependency.");
                    }
                    // Publish before dropping the delegate; later readers see the instance and
                    // never touch the null delegate.
                    instance = result;
                    /* Null out the reference to the provider. We are never going to need it again, so we
                     * can make it eligible for GC. */
                    delegate = null;
                }
            }
        }
        return (T) result;
    }
}
