/*
 * Two-argument suspend lambda that calls the JobRunner's handler.deleteUri with the runner and the
 * captured Uri. invoke builds a new instance through create, which keeps both captured values, and
 * runs invokeSuspend with Unit; that returns Unit without suspending.
 */
package app.cache.ops;

import android.net.Uri;

import functions.Function2;

import runtime.Unit;
import runtime.ResultKt;

import scope.CoroutineScope;

import continuation.Continuation;

import suspension.SuspendLambda;

import coroutine.intrinsics.SuspendState;

public final class DeleteUriJob extends SuspendLambda implements Function2 {
    public final JobRunner runner;
    public final Uri uri;

    public DeleteUriJob(JobRunner runner, Uri uri, Continuation r) {
        super(2, r);
        this.runner = runner;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation r) {
        return new DeleteUriJob(runner, uri, r);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteUriJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutine_suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed resumption value throws here, so deleteUri is not reached.
        ResultKt.throwOnFailure(obj);
        JobRunner runner = this.runner;
        runner.handler.deleteUri(runner, uri);
        return Unit.INSTANCE;
    }
}
