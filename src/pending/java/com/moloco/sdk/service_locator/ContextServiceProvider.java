/*
 * Creates a ContextServiceImpl from the AndroidContextHolder context.
 * ServiceLocator.contextServiceProvider caches it, and getStorage returns that instance.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.android_context.AndroidContextHolder;
import com.moloco.sdk.internal.services.ContextServiceImpl;

import kotlin.jvm.functions.Function0;

public final class ContextServiceProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new ContextServiceImpl(AndroidContextHolder.getContext(null));
    }
}
