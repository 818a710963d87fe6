/*
 * Switches on variant between two products. Variant 0 builds a RecorderService from the app
 * context and a fresh AcmRecorderSession. Any other value returns a Handler on the main Looper.
 */
package com.moloco.sdk.service_locator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.moloco.sdk.acm.recorder.AcmRecorderSession;
import com.moloco.sdk.internal.android_context.AndroidContextHolder;
import com.moloco.sdk.internal.services.RecorderService;

import kotlin.jvm.functions.Function0;

public final class ContextOrHandlerProvider implements Function0 {
    public final int variant;

    public ContextOrHandlerProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                Context invoke = AndroidContextHolder.getContext(null);
                return new RecorderService(invoke, new AcmRecorderSession(null));
            // Any non-zero variant lands here, so 1 and -3 both give a new main-thread Handler.
            default:
                return new Handler(Looper.getMainLooper());
        }
    }
}
