/*
 * Two-argument suspend lambda that reports a Uri and then unregisters a PageLoader. invoke runs a
 * fresh copy from create with Unit. Its invokeSuspend passes the uri to the listener's val$a
 * function, removes the loader from the listener's CacheManager and then refreshes that manager.
 */
package app.cache.ops;

import android.net.Uri;

import functions.Function1;
import functions.Function2;

import runtime.Unit;
import runtime.ResultKt;

import scope.CoroutineScope;

import continuation.Continuation;

import suspension.SuspendLambda;

import coroutine.intrinsics.SuspendState;

import cache.CacheManager;
import cache.CacheManager.CacheListener;

public final class CacheUriCallbackJob extends SuspendLambda implements Function2 {
    public final PageLoader loader;
    public final Uri uri;

    public CacheUriCallbackJob(PageLoader loader, Uri uri, Continuation r) {
        super(2, r);
        this.loader = loader;
        this.uri = uri;
    }

    @Override
    public final Continuation create(Object obj, Continuation r) {
        return new CacheUriCallbackJob(loader, uri, r);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CacheUriCallbackJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState coroutine_suspended = SuspendState.COROUTINE_SUSPENDED;
        // Rethrows a failed resumption value.
        ResultKt.throwOnFailure(obj);
        PageLoader loader = this.loader;
        CacheListener listener = loader.listener;
        ((Function1) listener.val$a).invoke(uri);
        CacheManager manager = listener.val$b;
        manager.loaders.remove(loader);
        manager.refresh();
        return Unit.INSTANCE;
    }
}
