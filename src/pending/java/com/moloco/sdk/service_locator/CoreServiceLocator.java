/*
 * Process-wide holder of lazily created SDK services. Each static field wraps a factory in
 * kotlin.lazy, whose default synchronized mode runs the factory on the first getValue and returns
 * that same object on every later call. getServices exposes the ServicesProviderImpl built by
 * ServicesFactory, while createAndroidContextHolder builds a fresh holder on every call rather
 * than caching one.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.services.ServicesProvider;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.AndroidContextHolder;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class CoreServiceLocator {

    @NotNull
    public static final Lazy internalServices = LazyKt.lazy(new ServicesFactory());

    @NotNull
    public static final Lazy layoutServices = LazyKt.lazy(new androidx.compose.foundation.lazy.layout.g(1));

    @NotNull
    public static final Lazy savedStateServices = LazyKt.lazy(new androidx.savedstate.internal.b_2(1));

    @NotNull
    public static final Lazy internalFactoryLazy = LazyKt.lazy(new InternalFactory());

    @NotNull
    public static final Lazy extraServices = LazyKt.lazy(new ExtraServicesFactory());

    @NotNull
    public static ServicesProvider getServices() {
        return (ServicesProvider) internalServices.getValue();
    }

    @NotNull
    public static AndroidContextHolder createAndroidContextHolder() {
        return new AndroidContextHolder(com.moloco.sdk.internal.android_context.ContextProvider.getContext(null));
    }
}
