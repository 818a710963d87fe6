/*
 * Creates a new AppServiceImpl around the AndroidContextHolder context each time it is invoked.
 * ServiceLocator.appServiceProvider caches one instance.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.android_context.AndroidContextHolder;
import com.moloco.sdk.internal.services.AppServiceImpl;

import kotlin.jvm.functions.Function0;

public final class AppServiceProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new AppServiceImpl(AndroidContextHolder.getContext(null));
    }
}
