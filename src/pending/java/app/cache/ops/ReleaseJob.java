/*
 * Two-argument suspend lambda that passes its EntryLoader to the loader's handler.release. invoke
 * builds a new instance through create, bound to the given continuation, and runs invokeSuspend
 * with Unit, which returns Unit without suspending.
 */
package app.cache.ops;

import runtime.Unit;
import runtime.ResultKt;

import scope.CoroutineScope;

import continuation.Continuation;

import suspension.SuspendLambda;

import coroutine.intrinsics.SuspendState;

import functions.Function2;

public final class ReleaseJob extends SuspendLambda implements Function2 {
    public final EntryLoader loader;

    public ReleaseJob(EntryLoader loader, Continuation r) {
        super(2, r);
        this.loader = loader;
    }

    @Override
    public final Continuation create(Object obj, Continuation r) {
        return new ReleaseJob(loader, r);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleaseJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutine_suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed resumption value throws here, before release is called.
        ResultKt.throwOnFailure(obj);
        EntryLoader loader = this.loader;
        loader.handler.release(loader);
        return Unit.INSTANCE;
    }
}
