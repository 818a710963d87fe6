package com.lorrafen.consent2.sync.analytics

/**
 * Reports to analytics each time a consent sync request is sent.
 */
internal interface SyncManagerLogger {

    /**
     * Log sync request sending.
     */
    fun logSyncRequestSent()

}
