/*
 * Resumption state for MediaCacheCoordinator.load. It keeps the resumed value and re-enters load
 * with itself as the continuation.
 */
package ad.measure;

import continuations.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;

    public int labelBits;

    public final MediaCacheCoordinator owner;

    public LoadContinuation(MediaCacheCoordinator coordinator, ContinuationImpl completion) {
        super(completion);

        this.owner = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of the label word so that load sees a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
