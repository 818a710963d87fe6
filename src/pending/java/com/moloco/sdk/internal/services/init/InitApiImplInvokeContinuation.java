/*
 * Keeps the suspended state of InitApiImpl.invoke: the step label, the resume value, and the
 * metrics, mediation values, network client, request builder and recorder it must hold between
 * suspensions.
 */
package com.moloco.sdk.internal.services.init;

import com.moloco.sdk.acm.AcmMetrics;
import com.moloco.sdk.acm.recorder.AcmRecorder;
import com.moloco.sdk.internal.services.NetworkClient;
import com.moloco.sdk.internal.services.RequestBuilder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.init.InitApiImpl", f = "InitApi.kt", l = {67, 157, 99}, m = "invoke")
public final class InitApiImplInvokeContinuation extends ContinuationImpl {

    public Object result;
    public AcmMetrics metrics;
    public int label;
    public InitApiImpl impl;
    // mediationKey and mediationInfo are typed Object, so any code that reads them must cast them
    // back to the expected type.
    public Object mediationKey;
    public Object mediationInfo;
    public NetworkClient networkClient;
    public RequestBuilder requestBuilder;
    public AcmRecorder acmRecorder;
    public final InitApiImpl this$0;

    public InitApiImplInvokeContinuation(InitApiImpl implVar, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = implVar;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Marks the state machine as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // The three arguments are passed as null, so the resumed call has only this continuation
        // and its fields to work from.
        return this.this$0.invoke(null, null, null, this);
    }
}
