/*
 * Two-argument suspend lambda that unregisters a PageLoader. invoke builds a fresh copy through
 * create and runs its invokeSuspend with Unit. That removes the loader from the CacheManager held
 * in the loader's listener (val$b), then refreshes that manager, and finishes without suspending.
 */
package app.cache.ops;

import functions.Function2;

import runtime.Unit;
import runtime.ResultKt;

import scope.CoroutineScope;

import continuation.Continuation;

import suspension.SuspendLambda;

import coroutine.intrinsics.SuspendState;

import cache.CacheManager;
import cache.CacheManager.CacheListener;

public final class CacheRemoveJob extends SuspendLambda implements Function2 {
    public final PageLoader loader;

    public CacheRemoveJob(PageLoader loader, Continuation r) {
        super(2, r);
        this.loader = loader;
    }

    @Override
    public final Continuation create(Object obj, Continuation r) {
        return new CacheRemoveJob(loader, r);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheRemoveJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutine_suspended = SuspendState.COROUTINE_SUSPENDED;
        // A failed resumption value throws here, before the manager is touched.
        ResultKt.throwOnFailure(obj);
        PageLoader loader = this.loader;
        CacheListener listener = loader.listener;
        CacheManager manager = listener.val$b;
        manager.loaders.remove(loader);
        manager.refresh();
        return Unit.INSTANCE;
    }
}
