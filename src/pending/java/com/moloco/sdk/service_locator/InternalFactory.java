/*
 * Initializer returning a new InternalService per call; CoreServiceLocator runs it through
 * kotlin.lazy, so one instance is kept.
 */
package com.moloco.sdk.service_locator;

import com.moloco.sdk.internal.InternalService;

import kotlin.jvm.functions.Function0;

public final class InternalFactory implements Function0 {
    @Override
    public final Object invoke() {
        return new InternalService();
    }
}
