/*
 * Resume state for EntryLoader.load. invokeSuspend stores the resumed value in result, flags label
 * and calls load with this object again. COROUTINE_SUSPENDED goes back unchanged so the caller
 * suspends too, and any other value is wrapped in a new Result.
 */
package app.cache.ops;

import runtime.Result;

import coroutine.intrinsics.SuspendState;

import suspension.ContinuationImpl;

public final class EntryOpContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final EntryLoader loader;

    public EntryOpContinuation(EntryLoader loader, ContinuationImpl r) {
        super(r);
        this.loader = loader;
    }

    @Override
    public final Object invokeSuspend(Object r) {
        result = r;
        // sign bit marks the call as resumed through this continuation
        label |= Integer.MIN_VALUE;
        Object load = loader.load(this);
        if (load == SuspendState.COROUTINE_SUSPENDED) {
            return load;
        }
        return new Result(load);
    }
}
