/*
 * Central set of Lazy service providers for the app, context, storage, device info and shared
 * state, each built once on the first getValue(). Two typed getters read the app and context
 * services.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.material.n6_2;
import androidx.compose.material.o6_2;
import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.services.AppService;
import com.moloco.sdk.internal.services.ContextService;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ServiceLocator {
    @NotNull
    public static final Lazy appServiceProvider = LazyKt.lazy(new AppServiceProvider());

    @NotNull
    public static final Lazy contextServiceProvider = LazyKt.lazy(new ContextServiceProvider());

    @NotNull
    public static final Lazy storageProvider = LazyKt.lazy(new StorageServiceProvider());

    @NotNull
    public static final Lazy deviceInfoProvider = LazyKt.lazy(new DeviceInfoProvider());

    @NotNull
    public static final Lazy sharedStateProvider = LazyKt.lazy(new n6_2(1));

    @NotNull
    public static final Lazy dataProvider = LazyKt.lazy(new o6_2(1));

    /**
     * Built by SharedStateProvider, so it holds a SharedStateService.
     */
    @NotNull
    public static final Lazy networkStateProvider = LazyKt.lazy(new SharedStateProvider());

    @NotNull
    public static AppService getAppService() {
        return (AppService) appServiceProvider.getValue();
    }

    /**
     * Returns the ContextService from contextServiceProvider, and does not read the
     * StorageServiceImpl in storageProvider.
     */
    @NotNull
    public static ContextService getStorage() {
        return (ContextService) contextServiceProvider.getValue();
    }
}
