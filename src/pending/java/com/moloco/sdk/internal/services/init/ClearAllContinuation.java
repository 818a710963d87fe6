/*
 * Runs the clear-all step of InitCacheImpl as a two-argument coroutine lambda. invoke takes a
 * CoroutineScope and a continuation, uses create to build a fresh copy bound to the same cache,
 * and runs it. That copy empties the cache's preferences in one pass and never suspends.
 */
package com.moloco.sdk.internal.services.init;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.moloco.sdk.internal.services.init.InitCacheImpl$clearAll$2", f = "InitCache.kt", l = {}, m = "invokeSuspend")
public final class ClearAllContinuation extends SuspendLambda implements Function2 {
    public final InitCacheImpl this$0;

    // Arity 2 matches the scope and continuation that invoke receives.
    public ClearAllContinuation(InitCacheImpl initCacheImpl, Continuation<? super ClearAllContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = initCacheImpl;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearAllContinuation(this.this$0, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearAllContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value handed in carries a failure, so nothing is cleared after a failed
        // resume.
        ResultKt.throwOnFailure(obj);
        // The value commit() returns is discarded, so Unit comes back whatever it reports.
        this.this$0.preferences.edit().clear().commit();
        return Unit.INSTANCE;
    }
}
