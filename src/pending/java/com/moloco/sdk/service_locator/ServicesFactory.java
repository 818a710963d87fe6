/*
 * Initializer returning a new ServicesProviderImpl per call; CoreServiceLocator.internalServices
 * runs it once through kotlin.lazy.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.services.ServicesProviderImpl;

import kotlin.jvm.functions.Function0;

public final class ServicesFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new ServicesProviderImpl();
    }
}
