/*
 * Builds a LifecycleServiceImpl from the process-wide Lifecycle of ProcessLifecycleOwner and the
 * AppStateService cached in ServiceRegistry.appContextProvider. The first use of
 * ServiceRegistry.lifecycleProvider triggers it.
 */
package com.moloco.sdk.service_locator;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.moloco.sdk.internal.services.AppStateService;
import com.moloco.sdk.internal.services.LifecycleServiceImpl;

import kotlin.jvm.functions.Function0;

public final class LifecycleServiceProvider implements Function0 {
    @Override
    public final Object invoke() {
        // ProcessLifecycleOwner tracks the app as a whole, not one activity.
        Lifecycle lifecycle = ProcessLifecycleOwner.Companion.get().getLifecycle();
        AppStateService serverPost = (AppStateService) ServiceRegistry.appContextProvider.getValue();
        return new LifecycleServiceImpl(lifecycle, serverPost);
    }
}
