/*
 * Resumption state for MediaCacheCoordinator.collect. Public slots hold the entries, key set and
 * list that the method works through between suspensions.
 */
package ad.measure;

import java.util.Collection;
import java.util.List;

import continuations.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public MediaCacheCoordinator cache;
    public Object entry;
    public Object holder;
    public Collection iterator;
    public Object keys;
    public List list;
    public Object result;

    public int labelBits;

    public final MediaCacheCoordinator owner;

    public CollectContinuation(MediaCacheCoordinator coordinator, ContinuationImpl completion) {
        super(completion);

        this.owner = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets bit 31 of labelBits and leaves the lower bits alone, then re-enters collect with
        // null arguments and this object.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.collect(null, null, this);
    }
}
