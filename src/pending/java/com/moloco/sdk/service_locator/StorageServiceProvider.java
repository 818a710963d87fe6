/*
 * Creates a StorageServiceImpl from the AndroidContextHolder context.
 * ServiceLocator.storageProvider caches the result.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.android_context.AndroidContextHolder;
import com.moloco.sdk.internal.services.StorageServiceImpl;

import kotlin.jvm.functions.Function0;

public final class StorageServiceProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new StorageServiceImpl(AndroidContextHolder.getContext(null));
    }
}
