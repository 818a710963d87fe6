package com.lorrafen.consent2.agreement

import com.f2prateek.rx.preferences2.Preference

/**
 * Base settings for consent state.
 */
internal interface BaseConsentSettings<ConsentState : BaseConsentState> {

    /**
     * Consent state
     */
    val state: Preference<ConsentState>

    /**
     * Timestamp when settings were changed for the first time.
     */
    val firstModifiedTimestamp: Preference<Long>

    /**
     * Timestamp when settings were changed for the last time.
     */
    val lastModifiedTimestamp: Preference<Long>

}
