package com.lorrafen.analytics.ets.domain

import io.reactivex.Observable

interface BatchSendEventRepository {
    /**
     * Sends batch, no more than [batchSize].
     * @return one of values defined in [EtsProcessResult]
     */
    @EtsProcessResult
    fun triggerBatchSend(batchSize: Int): Int

    /**
     * Emits the count of stored events that are waiting for batch sending.
     */
    fun observeEventCount(): Observable<Long>
}
