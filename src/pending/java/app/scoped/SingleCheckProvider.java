package app.scoped;

import java.util.Objects;

import provider.InstanceProvider;

/**
 * Caches the delegate's result without locking; concurrent callers may invoke the delegate more than once.
 */
public final class SingleCheckProvider<T> implements InstanceProvider<T> {
    /**
     * This sentinel is distinct from any result, null included, so a null result is cached as
     * well.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile InstanceProvider<T> delegate;
    public volatile Object instance;

    @SuppressWarnings("unchecked")
    public static InstanceProvider of(ScopedProvider provider) {
        Objects.requireNonNull(provider);
        if (((Object) provider instanceof SingleCheckProvider) || ((Object) provider instanceof DoubleCheckProvider)) {
            return provider;
        } else {
            SingleCheckProvider singleCheckProvider = new SingleCheckProvider();
            singleCheckProvider.instance = UNINITIALIZED;
            singleCheckProvider.delegate = provider;
            return singleCheckProvider;
        }
    }

    @Override
    public final T get() {
        Object object = instance;
        if (object == UNINITIALIZED) {
            /* provider is volatile and might become null by another thread calling get() concurrently. */
            final InstanceProvider<T> provider = delegate;
            // Another thread already finished. It wrote instance before nulling delegate, so that
            // volatile value can be returned.
            if (provider == null) {
                return (T) instance;
            }
            object = provider.get();
            // Racing callers may each store their own result, and the last write wins.
            instance = object;
            /* Null out volatile field so it can get GCed. */
            delegate = null;
        }
        return (T) object;
    }
}
