// Stand-in for the DraraTix SDK entry point (not in the tree): keeps the consent state.
package com.draratix.android.sdk.core

import com.draratix.android.sdk.consent.ConsentStatus

object DraraTix {

    @Volatile
    var consentStatus: ConsentStatus? = null
        private set

    @JvmStatic
    fun setConsentStatus(status: ConsentStatus) {
        consentStatus = status
    }
}
