package com.lorrafen.consent2.applies

import com.f2prateek.rx.preferences2.Preference

/**
 * Settings module for Applies.
 */
internal interface AppliesSettings {

    /**
     * Current [Region]. Will return [Region.UNKNOWN] if not initialised.
     */
    val region: Preference<Region>

    /**
     * Current [RegionSource]. Will return [RegionSource.MANUAL] if not initialised.
     */
    val regionSource: Preference<RegionSource>

    /**
     * GDPR vendor list version received from server.
     * Will return [GDPR_VENDOR_LIST_VERSION_UNKNOWN] if not initialised.
     */
    val serverGdprVendorListVersion: Preference<Int>

}
