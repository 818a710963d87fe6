/*
 * Saved state for a suspended InitServiceImpl.performInit call. invokeSuspend records the resume
 * value, flags label and re-enters performInit with this continuation, which also keeps the
 * AcmMetrics and recorder session across the pause.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.AcmMetrics;
import com.moloco.sdk.acm.recorder.AcmRecorderSession;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.init.InitServiceImpl", f = "InitService.kt", l = {68}, m = "performInit")
public final class PerformInitContinuation extends ContinuationImpl {

    public Object result;
    public final InitServiceImpl this$0;
    public int label;
    public AcmMetrics metrics;
    public AcmRecorderSession recorderSession;

    public PerformInitContinuation(InitServiceImpl initServiceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = initServiceImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both arguments are null, which leaves this continuation as the call's only source of
        // state.
        return this.this$0.performInit(null, null, this);
    }
}
