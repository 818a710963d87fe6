package di;

import injection.Factory;
import injection.ProviderHolder;
import injection.ScopedProvider;
import provider.Provider;
import session.ApplicationInfo;
import settings.Settings;

/**
 * On each get, reads an ApplicationInfo from storeProvider and Settings from
 * configProvider.instance, then builds a new FallbackRules from them.
 */
public final class StoreFactory implements Factory {
    public final Provider<ApplicationInfo> storeProvider;
    public final ProviderHolder configProvider;

    /**
     * Arguments arrive as config then store, but FallbackRules receives store first; keep this
     * order when changing either call.
     */
    public StoreFactory(ProviderHolder configProvider, ScopedProvider storeProvider) {
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public Object get() {
        ApplicationInfo store = storeProvider.get();
        Settings settings = (Settings) configProvider.instance;
        return new FallbackRules(store, settings);
    }
}
