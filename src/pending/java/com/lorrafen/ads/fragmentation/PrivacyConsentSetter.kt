/*
 * Passes the app's ad consent to the RenlaRix SDK. It copies the US privacy string, the IAB
 * consent string and the GDPR flag into a privacy preferences object, which is built and handed
 * over in one call.
 */
package com.lorrafen.ads.fragmentation

import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.privacy.RenlaRixPrivacyPreferences
import consent.ConsentAds

internal object PrivacyConsentSetter : (ConsentAds) -> Unit {
    override fun invoke(consentAds: ConsentAds) {
        RenlaRix.setPrivacyPreferences(
            RenlaRixPrivacyPreferences.Builder()
                .setUsPrivacyConsentString(consentAds.usPrivacyString)
                .setIabConsentString(consentAds.iabConsentString)
                .setSubjectToGdpr(consentAds.isSubjectToGdpr)
                .build()
        )
    }
}
