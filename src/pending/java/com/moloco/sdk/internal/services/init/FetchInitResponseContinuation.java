/*
 * Holds the saved state of one pending InitServiceImpl.fetchInitResponse call: its label, the last
 * resume value, and the arguments and locals it keeps across a suspension. invokeSuspend stores
 * the resume value and re-enters fetchInitResponse with this object as its continuation.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.recorder.AcmRecorderSession;
import com.moloco.sdk.publisher.MediationInfo;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.init.InitServiceImpl", f = "InitService.kt", l = {94, 107}, m = "fetchInitResponse")
public final class FetchInitResponseContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    public InitServiceImpl impl;
    public String appKey;
    public MediationInfo mediationInfo;
    public AcmRecorderSession recorderSession;
    public final InitServiceImpl this$0;

    public FetchInitResponseContinuation(InitServiceImpl initServiceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = initServiceImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit and keeps the lower bits, so a label
        // of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchInitResponse(null, null, null, this);
    }
}
