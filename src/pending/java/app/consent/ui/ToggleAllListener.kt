/*
 * Handles the switch that sets all partners at once: it flips the header's state, writes matching
 * consents for vendors, vendor infos, agap partners and analytics into the preferences cache, then
 * copies the results into every list item and refreshes the visible items.
 */
package app.consent.ui

import android.widget.CompoundButton
import app.consent.vendorlist.VendorIdSets

class ToggleAllListener(
    private val viewModel: PartnersViewModel,
    private val state: PartnerHeaderData
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val preferences = viewModel.adPrefsCache
        val hadAllLegInt =
            viewModel.allPurposesConsented(VendorIdSets.purposeIds) // Consent status before current action

        // A null header state is treated like false, so the switch grants consent; only a true
        // state revokes it.
        val consent = when (state.state) {
            true -> false
            false -> true
            null -> true
        }

        viewModel.logger.logToggle(state.state, consent)

        if (consent) {
            // When granting, a vendor listed in vendorIds gets consent only if at least one of its
            // purposes is consented; any other vendor gets false.
            preferences.vendors().forEach { vendorMetadata ->
                val vendorConsent =
                    if (preferences.vendorIds().contains(vendorMetadata.id)) {
                        viewModel.anyPurposeConsented(vendorMetadata.purposes.map { it.c })
                    } else {
                        false
                    }
                preferences.setVendorConsent(vendorMetadata, vendorConsent)
            }
        } else {
            preferences.setVendorIdsConsent(preferences.vendorIds(), consent)
        }

        preferences.vendorInfos().forEach {
            // Vendor infos are granted only when hadAllLegInt held before this click.
            preferences.setVendorInfoConsent(it, consent && hadAllLegInt)
        }

        preferences.agapPartners().forEach {
            preferences.setAgapPartnerConsent(
                it,
                consent && viewModel.isPartnerConsented(it.id, hadAllLegInt)
            )
        }

        preferences.analytics().forEach {
            preferences.setAnalyticsConsent(it, consent && viewModel.allPurposesConsented(it.purposes))
        }

        // Leg-int analytics entries are written only when granting; revoking leaves their stored
        // values unchanged.
        if (consent) {
            preferences.analyticsWithLegInt().forEach {
                preferences.setAnalyticsLegIntConsent(it, true)
            }
        }

        // Items are refreshed from the cache after all writes; a purpose item gets null when its
        // header id has no cached entry, while analytics items default to false.
        viewModel.items.forEach { item ->
            when (item) {
                is PartnerHeaderData -> item.state = consent
                is PurposePartnerItem -> item.consent = preferences.purposeConsents()[item.header.id]
                is LegIntPartnerItem -> item.consent = consent && hadAllLegInt
                is AgapPartnerItem -> item.consent = consent && viewModel.isPartnerConsented(
                    item.info.id,
                    hadAllLegInt,
                )

                is AnalyticsItem -> {
                    item.consent = preferences.analyticsConsents()[item.analytics] ?: false
                    item.legInt = preferences.analyticsLegInts()[item.analytics] ?: false
                }
            }
        }

        viewModel.updateVisibleItems()
    }
}
