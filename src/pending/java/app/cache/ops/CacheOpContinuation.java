/*
 * Holds the resume state for PageLoader.load. invokeSuspend records the resumed value in result,
 * flags label and calls load again with this object; it returns COROUTINE_SUSPENDED as is and
 * wraps any other outcome in a new Result.
 */
package app.cache.ops;

import runtime.Result;

import coroutine.intrinsics.SuspendState;

import suspension.ContinuationImpl;

public final class CacheOpContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PageLoader loader;

    public CacheOpContinuation(PageLoader loader, ContinuationImpl r) {
        super(r);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object r) {
        result = r;
        // sign bit marks the call as resumed through this continuation
        label |= Integer.MIN_VALUE;
        Object o = loader.load(this);
        if (o == SuspendState.COROUTINE_SUSPENDED) {
            return o;
        }
        return new Result(o);
    }
}
