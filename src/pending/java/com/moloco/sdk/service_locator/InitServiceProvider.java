/*
 * Creates the InitTransportService over the shared PersistentTransport from
 * PersistentTransportLocator. InitServiceHolder.initServiceProvider caches it, so first access
 * also builds the transport if needed.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.init.InitTransportService;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransport;
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentTransportLocator;

import kotlin.jvm.functions.Function0;

public final class InitServiceProvider implements Function0 {
    @Override
    public final Object invoke() {
        return new InitTransportService((PersistentTransport) PersistentTransportLocator.transportProvider.getValue());
    }
}
