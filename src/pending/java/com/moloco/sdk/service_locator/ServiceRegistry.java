/*
 * Caches app-level services in Lazy fields for analytics, app state, lifecycle, error reporting
 * and Ilrd, each created on the first getValue(). Two getters cast the lifecycle and
 * error-reporting values.
 */
package com.moloco.sdk.service_locator;

import androidx.compose.runtime.internal.StabilityInferred;

import com.moloco.sdk.internal.error.ErrorReportingService;
import com.moloco.sdk.internal.services.LifecycleService;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ServiceRegistry {
    @NotNull
    public static final Lazy analyticsProvider = LazyKt.lazy(new AnalyticsServiceProvider());

    /**
     * LifecycleServiceProvider reads this value as its AppStateService, so first access to
     * lifecycleProvider builds this too.
     */
    @NotNull
    public static final Lazy appContextProvider = LazyKt.lazy(new ca.a_2(1));

    @NotNull
    public static final Lazy lifecycleProvider = LazyKt.lazy(new LifecycleServiceProvider());

    @NotNull
    public static final Lazy errorReporterProvider = LazyKt.lazy(new ErrorServiceProvider(0));

    @NotNull
    public static final Lazy ilrdProvider = LazyKt.lazy(new IlrdServiceProvider(0));

    @NotNull
    public static LifecycleService getLifecycleService() {
        return (LifecycleService) lifecycleProvider.getValue();
    }

    @NotNull
    public static ErrorReportingService getErrorReportingService() {
        return (ErrorReportingService) errorReporterProvider.getValue();
    }
}
