/*
 * Creates a DeviceInfoServiceImpl from the AndroidContextHolder context.
 * ServiceLocator.deviceInfoProvider caches it for EventsServiceFactory.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.android_context.AndroidContextHolder;
import com.moloco.sdk.internal.services.DeviceInfoServiceImpl;

import kotlin.jvm.functions.Function0;

public final class DeviceInfoProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new DeviceInfoServiceImpl(AndroidContextHolder.getContext(null));
    }
}
