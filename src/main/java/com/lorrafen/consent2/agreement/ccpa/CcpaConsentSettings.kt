package com.lorrafen.consent2.agreement.ccpa

import com.lorrafen.consent2.agreement.BaseConsentSettings
import com.f2prateek.rx.preferences2.Preference

/**
 * Settings storage for California Consumer Privacy Act consent state.
 */
internal interface CcpaConsentSettings : BaseConsentSettings<CcpaConsentState> {

    /**
     * Whether CCPA applies; kept in default preferences, not the tagged store.
     */
    val applies: Preference<Boolean>

    /**
     * IAB CCPA string.
     */
    val iabCcpaString: Preference<String>

}
