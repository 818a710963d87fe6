/*
 * On each get, pulls Settings, a SessionRepo and a DataStore from the three providers in that
 * order and builds a new DataStores from them.
 */
package di;

import androidx.datastore.core.DataStore;

import injection.Factory;
import injection.ProviderHolder;
import injection.ScopedProvider;
import provider.Provider;
import session.SessionRepo;
import settings.Settings;

public final class DataStoreFactory implements Factory {
    public final Provider<Settings> settingsProvider;
    public final Provider<SessionRepo> repoProvider;
    public final ScopedProvider dataStoreProvider;

    /**
     * The ProviderHolder and ScopedProvider arguments are stored as typed Providers where the
     * field allows it. The third argument stays raw, so its result is cast to DataStore in get.
     */
    public DataStoreFactory(ProviderHolder settingsProvider, ScopedProvider repoProvider, ScopedProvider dataStoreProvider) {
        this.settingsProvider = settingsProvider;
        this.repoProvider = repoProvider;
        this.dataStoreProvider = dataStoreProvider;
    }

    @Override
    public Object get() {
        Settings settings = settingsProvider.get();
        SessionRepo service = repoProvider.get();
        DataStore store = (DataStore)dataStoreProvider.get();
        return new DataStores(settings, service, store);
    }
}
