/*
 * Caches the network layer: the HTTP client, the event store, the persistent transport storage and
 * the transport queue, each built on the first getValue(). The two getters cast the cached values
 * to their types.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportQueue;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class NetworkServiceLocator {
    @NotNull
    public static final Lazy networkClientProvider = LazyKt.lazy(new HttpClientProvider());

    @NotNull
    public static final Lazy eventStoreProvider = LazyKt.lazy(new androidx.compose.runtime.retain.i_2(1));

    @NotNull
    public static final Lazy persistentTransportSource = LazyKt.lazy(new PersistentTransportProvider());

    @NotNull
    public static final Lazy persistentTransport = LazyKt.lazy(new TransportProvider(0));

    /**
     * Returns the persistentTransport value as a PersistentTransportQueue, and
     * AnalyticsServiceProvider takes it from here.
     */
    @NotNull
    public static PersistentTransportQueue abCampaignState() {
        return (PersistentTransportQueue) persistentTransport.getValue();
    }

    @NotNull
    public static n20.a_2 getNetworkClient() {
        return (n20.a_2) networkClientProvider.getValue();
    }
}
