/*
 * Resumption state for MediaCacheCoordinator.merge. It has three Accumulator slots and a cache
 * manager slot for that method's partial results.
 */
package ad.measure;

import cache.MediaFileCacheManager;
import collections.Accumulator;
import continuations.ContinuationImpl;

public final class MergeContinuation extends ContinuationImpl {
    public Object cache;
    public Object entry;
    public MediaFileCacheManager ext$iv;
    public Accumulator firstBatch;
    public Accumulator secondBatch;
    public Accumulator thirdBatch;
    public Object result;

    public int labelBits;

    public final MediaCacheCoordinator owner;

    public MergeContinuation(MediaCacheCoordinator coordinator, ContinuationImpl completion) {
        super(completion);

        this.owner = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of labelBits and keeps the rest, then re-enters merge with nulls and
        // this object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.merge(null, null, this);
    }
}
