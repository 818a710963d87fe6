/*
 * Resumption state for MediaCacheCoordinator.clear. It stores the resumed value and re-enters
 * clear with itself as the continuation.
 */
package ad.measure;

import continuations.ContinuationImpl;

public final class ClearContinuation extends ContinuationImpl {
    public Object result;

    public int labelBits;

    public final MediaCacheCoordinator owner;

    public ClearContinuation(MediaCacheCoordinator coordinator, ContinuationImpl completion) {
        super(completion);

        this.owner = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of the label word so that clear sees a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.clear(null, this);
    }
}
