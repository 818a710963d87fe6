/*
 * Stored vendor list metadata. The repository writes all five together under its lock and reads
 * them for freshness checks.
 */
package app.consent.vendorlist

import ui.PreferenceImpl

interface VendorListSettings {
    val tcfPolicy: PreferenceImpl<String>
    val vendorListVersion: PreferenceImpl<Int>
    val specificationVersion: PreferenceImpl<Int>
    val requestKey: PreferenceImpl<String>
    val vendorCount: PreferenceImpl<Int>
}
