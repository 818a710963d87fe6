/*
 * On each get, reads a SessionRepo, an SdkConfig, an ApplicationInfo, a DiagnosticsConfig and an
 * EventConsumer from five providers in that order. It passes them to a new Diagnostics in the same
 * order.
 */
package di;

import config.SdkConfig;
import injection.Factory;
import injection.ProviderHolder;
import injection.ScopedProvider;
import provider.Provider;
import session.ApplicationInfo;
import session.SessionRepo;

public final class DiagnosticsFactory implements Factory {
    public final Provider<SessionRepo> serviceProvider;
    public final Provider<SdkConfig> clientProvider;
    public final Provider<ApplicationInfo> logProvider;
    public final Provider<DiagnosticsConfig> diagnosticsConfigProvider;
    public final ScopedProvider consumerProvider;

    /**
     * Field names differ from the types they supply: clientProvider yields the SdkConfig,
     * logProvider the ApplicationInfo and consumerProvider the EventConsumer.
     */
    public DiagnosticsFactory(ScopedProvider service, ProviderHolder clientProvider, ScopedProvider log, ScopedProvider diagnosticsConfig, ScopedProvider consumer) {
        this.serviceProvider = service;
        this.clientProvider = clientProvider;
        this.logProvider = log;
        this.diagnosticsConfigProvider = diagnosticsConfig;
        this.consumerProvider = consumer;
    }

    @Override
    public Object get() {
        SessionRepo repository = serviceProvider.get();
        SdkConfig client = clientProvider.get();
        ApplicationInfo consumer = logProvider.get();
        DiagnosticsConfig config = diagnosticsConfigProvider.get();
        // consumerProvider is kept untyped, so its result needs this cast.
        EventConsumer eventConsumer = (EventConsumer)consumerProvider.get();
        return new Diagnostics(repository, client, consumer, config, eventConsumer);
    }
}
