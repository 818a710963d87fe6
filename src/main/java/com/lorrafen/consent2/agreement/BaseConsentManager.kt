package com.lorrafen.consent2.agreement

import io.reactivex.Observable

/**
 * Base consent data holder and notifier.
 */
internal interface BaseConsentManager<ConsentState : BaseConsentState> {

    /**
     * Whether consent requirements apply
     */
    val applies: Boolean

    /**
     * Current consent state
     */
    var state: ConsentState

    /**
     * Timestamp of last update
     */
    val lastModifiedTimestamp: Long

    /**
     * Observable on consent settings changed
     */
    val stateChangedObservable: Observable<Unit>

}
