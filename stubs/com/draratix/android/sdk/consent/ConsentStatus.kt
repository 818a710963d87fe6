// Stand-in for the DraraTix SDK's consent states (not in the tree).
package com.draratix.android.sdk.consent

enum class ConsentStatus {
    CONSENT_GIVEN,
    CONSENT_DECLINED
}
