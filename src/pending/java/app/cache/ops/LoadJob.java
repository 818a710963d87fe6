/*
 * Two-argument suspend lambda that hands a Uri and a LoadCallback, together with the loader
 * itself, to the EntryLoader's handler.load. invoke makes a new instance through create, which
 * carries over the loader, uri and callback. It then runs invokeSuspend with Unit, which returns
 * Unit without suspending.
 */
package app.cache.ops;

import android.net.Uri;

import app.vast.ui.LoadCallback;

import functions.Function2;

import runtime.Unit;
import runtime.ResultKt;

import scope.CoroutineScope;

import continuation.Continuation;

import suspension.SuspendLambda;

import coroutine.intrinsics.SuspendState;

public final class LoadJob extends SuspendLambda implements Function2 {
    public final EntryLoader loader;
    public final Uri uri;
    public final LoadCallback callback;

    public LoadJob(EntryLoader loader, Uri uri, LoadCallback callback, Continuation r) {
        super(2, r);
        this.loader = loader;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation r) {
        return new LoadJob(loader, uri, callback, r);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutine_suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed resumption value throws here, so the handler never sees the callback.
        ResultKt.throwOnFailure(obj);
        EntryLoader loader = this.loader;
        loader.handler.load(loader, uri, callback);
        return Unit.INSTANCE;
    }
}
