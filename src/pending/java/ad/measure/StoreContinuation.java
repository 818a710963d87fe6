/*
 * Resumption state for MediaCacheCoordinator.store. It keeps the resumed value and re-enters store
 * with itself as the continuation.
 */
package ad.measure;

import continuations.ContinuationImpl;

public final class StoreContinuation extends ContinuationImpl {
    public Object result;

    public int labelBits;

    public final MediaCacheCoordinator owner;

    public StoreContinuation(MediaCacheCoordinator coordinator, ContinuationImpl completion) {
        super(completion);

        this.owner = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of the label word so that store sees a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.store(null, null, this);
    }
}
