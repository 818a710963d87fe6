/*
 * Two-argument suspend lambda that passes its JobRunner to that runner's own handler.delete.
 * invoke builds a new instance through create for the given continuation and runs invokeSuspend
 * with Unit, which completes with Unit without suspending.
 */
package app.cache.ops;

import runtime.Unit;
import runtime.ResultKt;

import scope.CoroutineScope;

import continuation.Continuation;

import suspension.SuspendLambda;

import coroutine.intrinsics.SuspendState;

import functions.Function2;

public final class DeleteJob extends SuspendLambda implements Function2 {
    public final JobRunner runner;

    public DeleteJob(JobRunner runner, Continuation r) {
        super(2, r);
        this.runner = runner;
    }

    @Override
    public final Continuation create(Object obj, Continuation r) {
        return new DeleteJob(runner, r);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutine_suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed resumption value throws here, so delete is not called.
        ResultKt.throwOnFailure(obj);
        JobRunner runner = this.runner;
        runner.handler.delete(runner);
        return Unit.INSTANCE;
    }
}
