/*
 * Creates a PersistentTransportStorage from the AndroidContextHolder context.
 * NetworkServiceLocator.persistentTransportSource caches that single instance.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.android_context.AndroidContextHolder;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportStorage;

import kotlin.jvm.functions.Function0;

public final class PersistentTransportProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new PersistentTransportStorage(AndroidContextHolder.getContext(null));
    }
}
