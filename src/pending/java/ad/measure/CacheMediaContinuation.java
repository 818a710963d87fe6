/*
 * Resumption state for MediaCacheCoordinator.cacheMedia. Public slots hold that method's working
 * values between suspensions, and resuming re-enters cacheMedia with this object.
 */
package ad.measure;

import java.util.Collection;
import java.util.Iterator;

import cache.MediaFileCacheManager;
import continuations.ContinuationImpl;
import media.MediaFile;

public final class CacheMediaContinuation extends ContinuationImpl {
    public MediaCacheCoordinator coordinator;
    public MediaFileCacheManager cache;
    public Collection entry;
    public int index;
    public Iterator iterator;
    public MediaFile mediaFile;
    public Object result;

    public int labelBits;

    public final MediaCacheCoordinator owner;

    public CacheMediaContinuation(MediaCacheCoordinator coordinator, ContinuationImpl completion) {
        super(completion);

        this.owner = coordinator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit (Integer.MIN_VALUE) and keeps the lower label bits, which marks the
        // call below as a resumption.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.cacheMedia(null, 0, null, this);
    }
}
