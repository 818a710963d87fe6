package com.lorrafen.analytics.ets.domain

interface ImmediateSendEventRepository {

    /**
     * Sends event immediately and downgrades in database to normal.
     * @return one of values defined in [EtsProcessResult]
     */
    @EtsProcessResult
    fun triggerImmediateSend(eventId: Long): Int

    /**
     * Marks all stored immediate events as general, leaving them for batch sending.
     */
    fun convertAllImmediateEventsToGeneral()
}
