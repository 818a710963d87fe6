/*
 * Persisted preferences behind the vendor list cache: the requested and received languages, the
 * cached version and the GDPR consent state.
 */
package com.lorrafen.consent2.agreement.gdpr.vendorlist

import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.f2prateek.rx.preferences2.Preference

internal interface VendorListSettings {

    val vendorListRequestedLanguage: Preference<String>

    val vendorListLanguage: Preference<String>

    val vendorListVersion: Preference<Int>

    val state: Preference<GdprConsentState>
}
