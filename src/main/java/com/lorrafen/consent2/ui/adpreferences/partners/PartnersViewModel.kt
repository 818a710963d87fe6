/*
 * Builds the row list once from the ad preferences cache, then changes rows in place and publishes
 * a filtered copy through filteredItems. Toggling a consent writes it straight to the cache and
 * recomputes the select-all header, while a search or an expansion only refilters. Every path ends
 * in showItems, which sets LiveData.value and so must run on the main thread.
 */
package com.lorrafen.consent2.ui.adpreferences.partners

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.adpreferences.analytics.AdPrefsLogger
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCache
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.lorrafen.consent2.ui.adpreferences.navigation.AdPrefsNavigator
import com.lorrafen.consent2.ui.adpreferences.utils.getSelectionState
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import kotlinx.coroutines.Job

private const val TAG: String = "PartnersViewModel"

/**
 * The partners of the ad preferences: IAB vendors and the other ad partners, each with its own
 * consent in the ad preferences cache, and a header that selects them all.
 */
internal class PartnersViewModel(
    consentManager: ConsentManager,
    navigator: AdPrefsNavigator,
    private val logger: AdPrefsLogger
) : BaseConsentViewModel<AdPrefsNavigator>(navigator) {

    /**
     * setSelected writes consent straight into this shared cache rather than into a local copy.
     */
    private val adPrefsCache: AdPrefsCache = consentManager.gdprManager.adPrefsCache

    /**
     * Fixed display order: select-all header, IAB header, vendors, other-partners header, other
     * partners. Rows are never added or removed later; only their flags change.
     */
    private val items: List<BaseListItem> = buildList {
        add(PartnerHeaderData(null, R.string.eb_consent_ad_prefs_select_all))
        add(IabPartnerHeaderData(R.string.eb_consent_partners_iab_head, R.string.eb_consent_partners_iab_title))
        adPrefsCache.vendorList.forEach {
            add(
                IabPartnerData(
                    isExpanded = false,
                    isSelected = adPrefsCache.vendorsConsent[it.id],
                    isSelectable = it.id in adPrefsCache.selectableVendorIds,
                    isLegIntSelected = adPrefsCache.legIntVendorsConsent[it.id],
                    vendorData = it
                )
            )
        }
        add(OtherPartnerHeaderData(R.string.eb_consent_partners_other_title, R.string.eb_consent_partners_other_description))
        // A null partner list adds no rows, and a partner missing from the consent map, or from a
        // null map, starts unselected.
        adPrefsCache.adsBoolPartnerList.orEmpty().forEach {
            add(OtherPartnerData(false, adPrefsCache.adsBoolPartnersConsent?.get(it.name) ?: false, it))
        }
    }

    private val _filteredItems = MutableLiveData<List<BaseListItem>>()
    val filteredItems: LiveData<List<BaseListItem>> = _filteredItems

    /** The running partner search (PartnersSearchListener); a newer one cancels it. */
    var disposable: Job? = null

    /** Only the partners whose name holds this text are listed; an empty one lists them all. */
    var searchRequest: String = ""
        set(value) {
            field = value
            showItems()
        }

    /**
     * Sets the header from the cached consents and publishes the first list; without it
     * filteredItems would have no value.
     */
    init {
        updateHeader()
    }

    override fun AdPrefsNavigator.navigateBack() {
        back()
    }

    fun togglePartnerSelection(item: PartnerData) {
        setSelected(item, !item.isSelected)
        updateHeader()
    }

    fun toggleHeaderSelection(header: PartnerHeaderData) {
        // Both null and false become true, so tapping an unset or unchecked header selects all.
        val isSelected = header.isSelected != true
        logger.logSelectAllPartners(isSelected, header.isSelected)
        // setSelected skips non-selectable IAB vendors, so they keep their consent.
        items.filterIsInstance<PartnerData>().forEach { setSelected(it, isSelected) }
        updateHeader()
    }

    fun togglePartnerExpansion(item: PartnerData) {
        // Expansion only changes what is shown and never touches the cache.
        item.isExpanded = !item.isExpanded
        showItems()
    }

    private fun setSelected(item: PartnerData, isSelected: Boolean) {
        // A vendor outside selectableVendorIds ignores the change, in both the row and the cache.
        when (item) {
            is IabPartnerData -> if (item.isSelectable) {
                item.isSelected = isSelected
                adPrefsCache.vendorsConsent[item.vendorData.id] = isSelected
            }
            is OtherPartnerData -> {
                // The row always changes, but the cache is written only when its map is non-null
                // and mutable at runtime.
                item.isSelected = isSelected
                (adPrefsCache.adsBoolPartnersConsent as? MutableMap<String, Boolean>)
                    ?.put(item.adsPartnerData.name, isSelected)
            }
        }
    }

    private fun updateHeader() {
        // Only partners the user can change are counted, so fixed IAB vendors don't affect the
        // header. For example, three selectable partners with two selected pass [true, true,
        // false] to getSelectionState.
        items.filterIsInstance<PartnerHeaderData>().forEach { header ->
            header.isSelected = items.filterIsInstance<PartnerData>()
                .filter { it !is IabPartnerData || it.isSelectable }
                .map { it.isSelected }
                .getSelectionState()
        }
        showItems()
    }

    private fun showItems() {
        // Headers always stay, even when no partner matches. A partner row stays when its name
        // contains the query, ignoring case, so "AD" keeps "Roadside" and an empty query keeps
        // every row.
        _filteredItems.value = items.filter { item ->
            when (item) {
                is IabPartnerData -> item.vendorData.name.contains(searchRequest, ignoreCase = true)
                is OtherPartnerData -> item.adsPartnerData.name.contains(searchRequest, ignoreCase = true)
                else -> true
            }
        }
    }
}
