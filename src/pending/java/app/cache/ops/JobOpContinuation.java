/*
 * Resume state for JobRunner.load. Each invokeSuspend stores the resumed value, flags label and
 * reruns load with this continuation, passing COROUTINE_SUSPENDED through and wrapping any
 * finished value in a new Result.
 */
package app.cache.ops;

import runtime.Result;

import coroutine.intrinsics.SuspendState;

import suspension.ContinuationImpl;

public final class JobOpContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final JobRunner runner;

    public JobOpContinuation(JobRunner runner, ContinuationImpl r) {
        super(r);
        this.runner = runner;
    }

    @Override
    public final Object invokeSuspend(Object r) {
        result = r;
        // sign bit marks the call as resumed through this continuation
        label |= Integer.MIN_VALUE;
        Object load = runner.load(this);
        if (load == SuspendState.COROUTINE_SUSPENDED) {
            return load;
        }
        return new Result(load);
    }
}
