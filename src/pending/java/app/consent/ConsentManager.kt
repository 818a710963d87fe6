/*
 * Consent manager contract: it shows a consent screen of a given type with an optional list, state
 * and info, dismisses that screen, and exposes config, version and settings.
 */
package app.consent

import app.consent.vendorlist.VendorListData
import app.consent.vendorlist.VendorListProvider
import app.consent.vendorlist.VendorListState
import consentcore.BaseConsentManager
import consentinfo.ConsentInfo
import consentinfo.ConsentSettings

public interface ConsentManager : BaseConsentManager<ConsentType> {

    /**
     * Each optional argument defaults to null, so callers pass only what they already have.
     */
    public fun show(
        type: ConsentType,
        vendorList: VendorListData? = null,
        state: VendorListState? = null,
        consentInfo: ConsentInfo? = null,
    )

    public fun dismiss()

    public fun getConfig(): VendorListProvider

    /**
     * Each emission pairs a consent type with its result.
     */
    public fun observeResults(): o30.m<Pair<ConsentType, ConsentResult>>

    public fun getVersion(): Int

    public suspend fun fetchVendorList(): Any?

    public fun getSettings(): ConsentSettings
}
