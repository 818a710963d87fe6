/*
 * Creates a SharedStateService from the AndroidContextHolder context.
 * ServiceLocator.networkStateProvider caches it.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.android_context.AndroidContextHolder;
import com.moloco.sdk.internal.services.SharedStateService;

import kotlin.jvm.functions.Function0;

public final class SharedStateProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new SharedStateService(AndroidContextHolder.getContext(null));
    }
}
