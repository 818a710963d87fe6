package com.lorrafen.consent2.applies

import io.reactivex.Single

/**
 * Server source of AppliesData used by AppliesProviderImpl refreshes.
 */
internal interface AppliesRequestManager {

    /**
     * Load data from server on background thread.
     */
    fun loadApplies(): Single<AppliesData>
}
