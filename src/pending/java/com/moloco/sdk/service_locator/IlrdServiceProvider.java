/*
 * Chooses by variant: 0 creates an IlrdService from the AndroidContextHolder context, and any
 * other value returns Vi.b(). ServiceRegistry.ilrdProvider uses variant 0.
 */
package com.moloco.sdk.service_locator;

import com.inmobi.media.Vi;
import com.moloco.sdk.internal.android_context.AndroidContextHolder;
import com.moloco.sdk.internal.ilrd.IlrdService;

import kotlin.jvm.functions.Function0;

public final class IlrdServiceProvider implements Function0 {
    public final int variant;

    public IlrdServiceProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return new IlrdService(AndroidContextHolder.getContext(null));
            default:
                return Vi.b();
        }
    }
}
