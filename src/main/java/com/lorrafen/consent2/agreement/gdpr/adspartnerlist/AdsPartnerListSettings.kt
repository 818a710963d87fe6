/*
 * Holds the persisted ads partner list version that the provider compares against.
 */
package com.lorrafen.consent2.agreement.gdpr.adspartnerlist

import com.f2prateek.rx.preferences2.Preference

/**
 * Settings for AdsPartnerListProvider
 */
internal interface AdsPartnerListSettings {

    val adsPartnerListVersion: Preference<Int>
}
