package com.lorrafen.consent2.agreement.ccpa

import com.lorrafen.consent2.agreement.BaseConsentManager

/**
 * California Consumer Privacy Act consent manager.
 */
internal interface CcpaConsentManager : BaseConsentManager<CcpaConsentState> {
    
    /**
     * CCPA consent string
     */
    var ccpaString: String

}
