/*
 * Backs the ad-preferences purposes screen: it publishes a placeholder list at once, then loads
 * the vendor list and stored consent, builds the full list off the main thread and publishes it.
 * Consent choices live in the shared adPrefsCache owned by gdprManager, while cachedPurposeGroups
 * holds the list items shown on screen. Each toggle writes to the cache, mutates the matching
 * items in place, republishes the same list and recalculates vendor values. Navigation handlers
 * clear isNavigatorReady, so of the handlers guarded by it, only the first one clicked navigates.
 * Saving writes the cache to gdprManager and then clears the cache.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.R
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.ui.adpreferences.analytics.AdPrefsLogger
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCache
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCommand
import com.lorrafen.consent2.ui.adpreferences.common.BaseListItem
import com.lorrafen.consent2.ui.adpreferences.common.Expandable
import com.lorrafen.consent2.ui.adpreferences.navigation.AdPrefsNavigator
import com.lorrafen.consent2.ui.adpreferences.utils.getSelectionState
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

internal class PurposesViewModel(
    private val consentManager: ConsentManager,
    navigator: AdPrefsNavigator,
    private val uiConfig: PurposesUiConfig,
    private val logger: AdPrefsLogger,
    private val savedStateHandle: SavedStateHandle
) : BaseConsentViewModel<AdPrefsNavigator>(navigator) {

    /**
     * Stays false until the vendor list loads; a failed load never enables the buttons.
     */
    private val _isSaveButtonsEnabled = MutableLiveData(false)
    val isSaveButtonsEnabled: LiveData<Boolean> = _isSaveButtonsEnabled

    /**
     * Visible from the start and hidden only after a successful load.
     */
    private val _isProgressBarVisible = MutableLiveData(true)
    val isProgressBarVisible: LiveData<Boolean> = _isProgressBarVisible

    /**
     * Working copy of the list; toggles mutate its items directly, so it must be republished
     * through submitUpdate to reach observers.
     */
    private var cachedPurposeGroups: List<BaseListItem> = emptyList()

    private val _purposeGroups = MutableLiveData<List<BaseListItem>>()
    val purposeGroups: LiveData<List<BaseListItem>> = _purposeGroups

    /**
     * One-shot requests to the view, such as the no-internet and close-confirmation dialogs.
     */
    private val _commandsQueue = MutableLiveData<AdPrefsCommand>()
    val commandsQueue: LiveData<AdPrefsCommand> = _commandsQueue

    /**
     * The placeholder is submitted before loading starts, so the view has the description item
     * while the load is pending.
     */
    init {
        // Show a placeholder until the vendor list is loaded
        cachedPurposeGroups = listOf(AdPrefsDescriptionData)

        // Submit placeholder data
        submitUpdate()

        // Load vendor list
        fetchVendorList()
    }

    /**
     * Grants every selectable purpose and legitimate-interest purpose, then recomputes vendor
     * values before storing ACCEPTED.
     */
    private fun acceptAll() {
        adPrefsCache.selectablePurposesIds.forEach {
            adPrefsCache.purposesConsent[it] = true
        }
        adPrefsCache.selectableLegIntPurposesIds.forEach {
            adPrefsCache.legIntPurposesConsent[it] = true
        }

        adPrefsCache.recalculateVendorValues()
        store(GdprConsentState.ACCEPTED)
    }

    private fun fetchVendorList() {
        viewModelScope.launch {
            try {
                // Wait for data
                val (vendorList, consent, info) = withTimeout(10_000) {
                    val vendorListData = consentManager.gdprManager.vendorListProvider.requestVendorList().await()
                    val consentState = consentManager.gdprManager.actualConsentStateInfoSingle.await()
                    Triple(vendorListData, consentState.first, consentState.second)
                }

                // Runs on the Default dispatcher because it may initialise the whole cache from
                // the vendor list.
                cachedPurposeGroups = withContext(Dispatchers.Default) {
                    generateListData(vendorList, info, consent)
                }

                // Short pause before showing the list
                delay(300)

                _isSaveButtonsEnabled.value = true
                _isProgressBarVisible.value = false

                // Submit an update
                submitUpdate()
            } catch (e: Throwable) {
                _commandsQueue.value = AdPrefsCommand.ShowNoInternetDialog
            }
        }
    }

    /**
     * Keeps the user's pending selections when the cache is already initialised and the version
     * saved in savedStateHandle matches. For example, saved 42 and loaded 42 skip init, while
     * loaded 43 reinitialises the cache and saves 43. The last init argument is true only when the
     * stored state is UNKNOWN.
     */
    @VisibleForTesting
    internal fun generateListData(
        vendorListData: VendorListData,
        info: GdprConsentStateInfo,
        state: GdprConsentState
    ): List<BaseListItem> {
        val isSameList = adPrefsCache.isInitialized &&
            savedStateHandle.get<Int>("vendor_list_version") == vendorListData.version

        if (!isSameList) {
            savedStateHandle["vendor_list_version"] = vendorListData.version

            adPrefsCache.init(
                vendorListData,
                consentManager.gdprManager.adsPartnerListProvider.boolPartnerList,
                info,
                state == GdprConsentState.UNKNOWN
            )
        }

        // The header state is read after any re-init, so it reflects the cache. The item order is:
        // description, header, purposes label, purposes, features label, features, footer.
        val headerState = headerSelectionState()
        return listOf<BaseListItem>(AdPrefsDescriptionData) +
            AdPrefsHeaderData(headerState) +
            AdPrefsLabelData(R.string.eb_consent_ad_prefs_purposes_label) +
            uiConfig.createPurposesData(
                vendorListData,
                adPrefsCache
            ) + AdPrefsLabelData(R.string.eb_consent_ad_prefs_features_label) + uiConfig.createFeaturesData(vendorListData) + AdPrefsFooterData
    }

    /**
     * Read from gdprManager on every access rather than held by this view model.
     */
    private val adPrefsCache: AdPrefsCache
        get() = consentManager.gdprManager.adPrefsCache

    /**
     * Nullable state of the header's select-all control, derived by getSelectionState from the
     * cached consent of the selectable purposes.
     */
    private fun headerSelectionState(): Boolean? =
        adPrefsCache.selectablePurposesIds.map { adPrefsCache.purposesConsent[it] }.getSelectionState()

    /**
     * Vendor values are refreshed first so that the state and data stored match the current
     * selections.
     */
    private fun save() {
        adPrefsCache.recalculateVendorValues()
        store(adPrefsCache.gdprConsentState)
    }

    private fun store(state: GdprConsentState) {
        // Info is read before clear() below, which empties the cache this method depends on.
        val info = adPrefsCache.gdprConsentStateInfo
        consentManager.gdprManager.set(
            state,
            adPrefsCache.vendorListData,
            info.vendorListStateInfo,
            info.adsPartnerListStateInfo
        )
        adPrefsCache.clear()

        // Runs after the consent is stored in gdprManager.
        consentManager.setAdsConsentProvided()
    }

    private fun submitUpdate() {
        _purposeGroups.value = cachedPurposeGroups
    }

    // Click handlers
    fun onAcceptAllAndExitClicked() {
        // Cleared here and never set again in this class, so later guarded clicks are ignored.
        if (isNavigatorReady) {
            isNavigatorReady = false

            val nav = navigator
            // Logs the header state as shown, before acceptAll overwrites the cached consent.
            logger.logAcceptAll(
                (cachedPurposeGroups.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData).isSelected
            )
            acceptAll()
            nav.close()
        }
    }

    /**
     * Back navigation for this screen maps to the navigator's back().
     */
    override fun AdPrefsNavigator.navigateBack() {
        back()
    }

    override fun onBackPressed() {
        // With unsaved changes the user is asked via the close dialog; the flag is not cleared, so
        // the dialog can be shown again.
        if (adPrefsCache.selectionWasChanged()) {
            if (isNavigatorReady) {
                navigator.let {
                    _commandsQueue.value = AdPrefsCommand.ShowCloseDialog
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Closes without storing anything and leaves the cache as it is.
     */
    fun onConfirmExitDiscardClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.close()
        }
    }

    /**
     * Same save path as onSaveChangesAndExitClicked but without logging.
     */
    fun onConfirmExitSaveClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false

            val nav = navigator
            save()

            nav.close()
        }
    }

    override fun onNavigationClick() {
        onBackPressed()
    }

    /**
     * Closes the screen after the load-failure dialog.
     */
    fun onNetworkErrorOkClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.close()
        }
    }

    /**
     * Opens the partners screen.
     */
    fun onPartnersClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.openPartners()
        }
    }

    /**
     * Logs the header state, then stores the cache-derived consent state.
     */
    fun onSaveChangesAndExitClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            val nav = navigator
            logger.logSaveAndExit(
                (cachedPurposeGroups.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData).isSelected
            )
            save()
            nav.close()
        }
    }

    /**
     * Opens the detail screen for the given purpose.
     */
    fun openPurposeLearnMore(purposeData: PurposeData) {
        if (isNavigatorReady) {
            isNavigatorReady = false
            val nav = navigator
            logger.logLearnMore()
            nav.openPurposeLearnMore(purposeData)
        }
    }

    // Item selection related methods
    fun toggleGroupSelection(item: PurposeGroupItemData) {
        // A null or false group becomes true, and true becomes false; each child purpose then gets
        // the same value.
        val isSelected = item.isSelected != true

        item.purposes.forEach {
            adPrefsCache.purposesConsent[it.purposeData.id] = isSelected
            it.isSelected = isSelected
        }

        // Update parent state
        item.isSelected = isSelected

        // Update header state
        val headerItem = cachedPurposeGroups.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
        // Recomputed from the cache after the writes above, so a partial selection gives a mixed
        // header state.
        headerItem.isSelected = headerSelectionState()

        submitUpdate()
        adPrefsCache.recalculateVendorValues()
    }

    /**
     * Logs both the new value and the previous nullable value.
     */
    fun toggleHeaderSelectionState(headerData: AdPrefsHeaderData) {
        val isSelected = headerData.isSelected != true

        logger.logSelectAllPurposes(isSelected, headerData.isSelected)

        // Update cache
        adPrefsCache.selectablePurposesIds.forEach {
            adPrefsCache.purposesConsent[it] = isSelected
        }

        // Update header
        headerData.isSelected = isSelected

        // Update groups
        cachedPurposeGroups.filterIsInstance<PurposeGroupItemData>().forEach { groupItemData ->
            groupItemData.isSelected = isSelected

            // Update items
            groupItemData.purposes.forEach {
                it.isSelected = isSelected
            }
        }

        // Purposes shown outside any group are updated too.
        cachedPurposeGroups.filterIsInstance<PurposeItemData>().forEach {
            it.isSelected = isSelected
        }

        submitUpdate()
        adPrefsCache.recalculateVendorValues()
    }

    /**
     * Flips legitimate-interest consent for one purpose. The header is left alone because it
     * tracks only purposesConsent.
     */
    fun toggleLegIntPurposeSelection(item: PurposeItemData) {
        val isSelected = !item.legIntSelected
        val purposeId = item.purposeData.id

        adPrefsCache.legIntPurposesConsent[purposeId] = isSelected
        item.legIntSelected = isSelected

        // Keeps the copy of this purpose inside any group in step with the item that was clicked.
        cachedPurposeGroups.filterIsInstance<PurposeGroupItemData>().forEach {
            it.purposes.firstOrNull { item -> item.purposeData.id == purposeId }?.let(
                block = { item ->
                    item.legIntSelected = isSelected
                }
            )
        }

        submitUpdate()
        adPrefsCache.recalculateVendorValues()
    }

    /**
     * Display-only change; the cache is not touched.
     */
    fun togglePurposeExpansion(item: PurposeItemData) {
        item.isExpanded = !item.isExpanded
        submitUpdate()
    }

    /**
     * Writes the flipped consent to the cache first, because the header and group states below are
     * computed from the cache, not from the items.
     */
    fun togglePurposeSelection(item: PurposeItemData) {
        val isSelected = !item.isSelected
        val purposeId = item.purposeData.id

        // Update cache
        adPrefsCache.purposesConsent[purposeId] = isSelected

        // Update header
        val headerItem = cachedPurposeGroups.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
        headerItem.isSelected = headerSelectionState()

        // Update purpose item state
        item.isSelected = isSelected

        // Update child item
        cachedPurposeGroups.filterIsInstance<PurposeGroupItemData>().forEach {
            // Groups that do not contain this purpose are skipped.
            val groupItem = it.purposes.firstOrNull { item -> item.purposeData.id == purposeId } ?: return@forEach
            groupItem.isSelected = isSelected

            // Update group
            it.isSelected = it.purposes.map {
                adPrefsCache.purposesConsent[it.purposeData.id]
            }.getSelectionState()
        }

        submitUpdate()
        adPrefsCache.recalculateVendorValues()
    }

    /**
     * Display-only change to a top-level item; the cache is not touched.
     */
    fun toggleTopLevelItemExpansion(item: Expandable) {
        item.isExpanded = !item.isExpanded
        submitUpdate()
    }

}
