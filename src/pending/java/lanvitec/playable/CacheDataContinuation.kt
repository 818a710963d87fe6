/*
 * Continuation object for PlayableViewModelRepository.getCacheData. Its mutable fields are storage
 * that getCacheData can read and write between suspensions. Resuming hands this object straight
 * back to getCacheData.
 */
package lanvitec.playable

import cache.CacheSource

import kotlin.coroutines.jvm.internal.ContinuationImpl

import model.CampaignInfo

import resources.CachedResource

class CacheDataContinuation(
    val repository: PlayableViewModelRepository,
    continuation: ContinuationImpl?,
) : ContinuationImpl(continuation) {
    var campaign: CampaignInfo? = null
    var placementId: String? = null
    var cacheSource: CacheSource? = null
    var key: Any? = null
    var cache: Map<*, *>? = null
    var items: Collection<*>? = null
    var entries: Collection<*>? = null
    var entryIterator: Iterator<*>? = null
    var cacheItem: CachedResource? = null
    var pageIndex = 0
    var pageCount = 0
    var offset = 0
    var limit = 0
    var total = 0
    var loaded = 0
    var pageMap: Map<*, *>? = null
    var keyIterator: Iterator<*>? = null

    var result: Any? = null
    var resumeFlags = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Keeps the resumed value where getCacheData can read it once it continues.
        this.result = result
        // Marks the call as a resumption of this continuation.
        resumeFlags = resumeFlags or Integer.MIN_VALUE
        // Both arguments are null, so the resumed call can take its inputs only from this object.
        return repository.getCacheData(null, null, this)
    }
}
