package com.lorrafen.consent2.ui.adpreferences.purposes

import adprefs.AdPrefsCache
import adprefs.PurposeGroup
import adprefs.TopLevelItem
import adprefs.ViewCommand
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.base.BaseConsentViewModel
import consent.ConsentManager
import consentstate.ConsentInfo
import consentstate.ConsentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import logging.AdPrefsLogger
import navigation.AdPrefsNavigator
import purposeitems.AdPrefsHeaderData
import purposeitems.FooterItem
import purposeitems.PlaceholderItem
import purposeitems.PurposeGroupItemData
import purposeitems.PurposeItemData
import purposeitems.PurposeLabelData
import purposeitems.PurposesUiConfig
import util.toTriState
import vendorlist.VendorListData

class PurposesViewModel(
    private val consentManager: ConsentManager,
    navigator: AdPrefsNavigator,
    private val uiConfig: PurposesUiConfig,
    private val logger: AdPrefsLogger,
    private val savedStateHandle: SavedStateHandle
) : BaseConsentViewModel<AdPrefsNavigator>(navigator) {

    private val _isSaveButtonsEnabled = MutableLiveData(false)
    val isSaveButtonsEnabled: LiveData<Boolean> = _isSaveButtonsEnabled

    private val _isProgressBarVisible = MutableLiveData(true)
    val isProgressBarVisible: LiveData<Boolean> = _isProgressBarVisible

    private var cachedPurposeGroups: List<PurposeGroup> = emptyList()

    private val _purposeGroups = MutableLiveData<List<PurposeGroup>>()
    val purposeGroups: LiveData<List<PurposeGroup>> = _purposeGroups

    private val _commandsQueue = MutableLiveData<ViewCommand>()
    val commandsQueue: LiveData<ViewCommand> = _commandsQueue

    init {
        // Show a placeholder until the vendor list is loaded
        cachedPurposeGroups = listOf(PlaceholderItem)

        // Submit placeholder data
        submitUpdate()

        // Load vendor list
        fetchVendorList()
    }

    /**
     * Selects every purpose and legitimate-interest purpose, then stores ACCEPTED regardless of
     * the state the cache would derive.
     */
    private fun acceptAll() {
        adPrefsCache.purposeIds().forEach {
            adPrefsCache.purposes().setSelected(it, true)
        }
        adPrefsCache.legIntPurposeIds().forEach {
            adPrefsCache.legIntPurposes().setSelected(it, true)
        }

        // The cache is updated before the consent info is built from it, and cleared only after
        // the consent is stored.
        adPrefsCache.updateChanges()
        val usPrivacyData = adPrefsCache.consentInfoBuilder().build()
        consentManager.gdprManager().updateConsent(
            ConsentState.ACCEPTED,
            adPrefsCache.vendorConsents(),
            usPrivacyData.usPrivacyString,
            usPrivacyData.usPrivacyChecksum
        )
        adPrefsCache.clear()

        // Listeners are notified last, after the new consent is stored and the cache cleared.
        consentManager.notifyConsentUpdated()
    }

    private fun fetchVendorList() {
        viewModelScope.launch {
            try {
                // Wait for data
                val (vendorList, consent, usPrivacyData) = withTimeout(10_000) {
                    val vendorListData = consentManager.gdprManager().vendorListProvider().loadVendorList().await()
                    val consentState = consentManager.gdprManager().consentStateAndInfo().await()
                    Triple(vendorListData, consentState.first, consentState.second)
                }

                cachedPurposeGroups = withContext(Dispatchers.Default) {
                    generateListData(vendorList, usPrivacyData, consent)
                }

                // Short pause before showing the list
                delay(300)

                // Save buttons stay disabled and the progress bar stays visible until the list is
                // built, and they remain so if loading fails.
                _isSaveButtonsEnabled.value = true
                _isProgressBarVisible.value = false

                // Submit an update
                submitUpdate()
            } catch (e: Throwable) {
                _commandsQueue.value = ViewCommand.NetworkError
            }
        }
    }

    @VisibleForTesting
    internal fun generateListData(
        vendorListData: VendorListData,
        info: ConsentInfo,
        state: ConsentState
    ): List<PurposeGroup> {
        // The cache is reused only when it is already initialized and the vendor list version
        // matches the one stored in the saved state, so selections not yet saved survive while the
        // version is unchanged.
        val isSameList = adPrefsCache.isInitialized &&
            savedStateHandle.get<Int>("vendor_list_version") == vendorListData.version

        if (!isSameList) {
            // The version is stored before init so the next call with the same version takes the
            // reuse path.
            savedStateHandle["vendor_list_version"] = vendorListData.version

            adPrefsCache.init(
                vendorListData,
                consentManager.gdprManager().settings().current(),
                info,
                state == ConsentState.UNKNOWN
            )
        }

        // The header shows the combined selection of all purposes in the cache, not only the
        // visible items.
        val headerState = adPrefsCache.purposeIds().map { adPrefsCache.purposes().isSelected(it) }.toTriState()
        return listOf<PurposeGroup>(PlaceholderItem) +
            AdPrefsHeaderData(headerState) +
            PurposeLabelData(2131951830) +
            uiConfig.createPurposeItems(
                vendorListData,
                adPrefsCache
            ) + PurposeLabelData(2131951814) + uiConfig.createExtraItems(vendorListData) + FooterItem
    }

    private val adPrefsCache: AdPrefsCache
        get() = consentManager.gdprManager().adPrefsCache()

    /**
     * Stores the consent state derived from the current cache selections, then clears the cache.
     */
    private fun save() {
        val usPrivacyData = adPrefsCache.consentInfoBuilder().build()
        val consentState = adPrefsCache.consentState()
        consentManager.gdprManager().updateConsent(
            consentState,
            adPrefsCache.vendorConsents(),
            usPrivacyData.usPrivacyString,
            usPrivacyData.usPrivacyChecksum
        )
        adPrefsCache.clear()
        consentManager.notifyConsentUpdated()
    }

    private fun submitUpdate() {
        // Items are changed in place, and those changes reach observers only through this call.
        _purposeGroups.value = cachedPurposeGroups
    }

    // Click handlers
    fun onAcceptAllAndExitClicked() {
        // isNavigatorReady is cleared first so a repeated tap does nothing while this action runs.
        if (isNavigatorReady) {
            isNavigatorReady = false

            val nav = navigator
            // The header state is logged before the cache is changed.
            logger.logAcceptAllClicked(
                (cachedPurposeGroups.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData).isSelected
            )
            acceptAll()
            nav.router.closeAdPrefs()
        }
    }

    override fun onBackPressed() {
        // With pending changes a confirmation is shown instead of leaving. isNavigatorReady stays
        // set so the dialog buttons can still act.
        if (adPrefsCache.hasChanges()) {
            if (isNavigatorReady) {
                navigator.let {
                    _commandsQueue.value = ViewCommand.ConfirmExit
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    fun onConfirmExitDiscardClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.close()
        }
    }

    fun onConfirmExitSaveClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false

            val nav = navigator
            save()

            nav.router.closeAdPrefs()
        }
    }

    override fun onNavigationClick() {
        onBackPressed()
    }

    fun onNetworkErrorOkClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.close()
        }
    }

    fun onPartnersClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            navigator.router.openPartners()
        }
    }

    fun onSaveChangesAndExitClicked() {
        if (isNavigatorReady) {
            isNavigatorReady = false
            val nav = navigator
            logger.logSaveChangesClicked(
                (cachedPurposeGroups.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData).isSelected
            )
            save()
            nav.router.closeAdPrefs()
        }
    }

    fun openPurposeLearnMore(purposeData: PurposeData) {
        if (isNavigatorReady) {
            isNavigatorReady = false
            val nav = navigator
            logger.logPurposeLearnMoreClicked()
            nav.router.openPurposeLearnMore(purposeData)
        }
    }

    // Item selection related methods
    fun toggleGroupSelection(item: PurposeGroupItemData) {
        // A header or group whose state is not true (false or partial) becomes fully selected; one
        // that is true becomes deselected.
        val isSelected = item.isSelected != true

        item.items.forEach {
            adPrefsCache.purposes().setSelected(it.purpose.id, isSelected)
            it.isSelected = isSelected
        }

        // Update parent state
        item.isSelected = isSelected

        // Update header state
        val headerItem = cachedPurposeGroups.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
        headerItem.isSelected =
            adPrefsCache.purposeIds().map { adPrefsCache.purposes().isSelected(it) }.toTriState()

        submitUpdate()
        adPrefsCache.updateChanges()
    }

    fun toggleHeaderSelectionState(headerData: AdPrefsHeaderData) {
        val isSelected = headerData.isSelected != true

        // Logs both the previous and the new header state.
        logger.logHeaderSelectionToggled(headerData.isSelected, isSelected)

        // Update cache
        adPrefsCache.purposeIds().forEach {
            adPrefsCache.purposes().setSelected(it, isSelected)
        }

        // Update header
        headerData.isSelected = isSelected

        // Update groups
        cachedPurposeGroups.filterIsInstance<PurposeGroupItemData>().forEach { groupItemData ->
            groupItemData.isSelected = isSelected

            // Update items
            groupItemData.items.forEach {
                it.isSelected = isSelected
            }
        }

        // Purpose items outside groups must also follow the header.
        cachedPurposeGroups.filterIsInstance<PurposeItemData>().forEach {
            it.isSelected = isSelected
        }

        submitUpdate()
        adPrefsCache.updateChanges()
    }

    fun toggleLegIntPurposeSelection(item: PurposeItemData) {
        val isSelected = !item.isLegIntSelected
        val purposeId = item.purpose.id

        adPrefsCache.legIntPurposes().setSelected(purposeId, isSelected)
        item.isLegIntSelected = isSelected

        // Copies of the same purpose inside groups get the new legitimate-interest state so both
        // rows agree.
        cachedPurposeGroups.filterIsInstance<PurposeGroupItemData>().forEach {
            it.items.firstOrNull { item -> item.purpose.id == purposeId }?.let(
                block = { item ->
                    item.isLegIntSelected = isSelected
                }
            )
        }

        submitUpdate()
        adPrefsCache.updateChanges()
    }

    /**
     * Expansion changes only the view state; the cache and its changes are not touched.
     */
    fun togglePurposeExpansion(item: PurposeItemData) {
        item.isExpanded = !item.isExpanded
        submitUpdate()
    }

    fun togglePurposeSelection(item: PurposeItemData) {
        val isSelected = !item.isSelected
        val purposeId = item.purpose.id

        // Update cache
        adPrefsCache.purposes().setSelected(purposeId, isSelected)

        // Update header
        val headerItem = cachedPurposeGroups.firstOrNull { it is AdPrefsHeaderData } as AdPrefsHeaderData
        headerItem.isSelected =
            adPrefsCache.purposeIds().map { adPrefsCache.purposes().isSelected(it) }.toTriState()

        // Update purpose item state
        item.isSelected = isSelected

        // Update child item
        cachedPurposeGroups.filterIsInstance<PurposeGroupItemData>().forEach {
            // Groups that do not contain this purpose are left unchanged.
            val groupItem = it.items.firstOrNull { item -> item.purpose.id == purposeId } ?: return@forEach
            groupItem.isSelected = isSelected

            // Update group
            it.isSelected = it.items.map {
                adPrefsCache.purposes().isSelected(it.purpose.id)
            }.toTriState()
        }

        submitUpdate()
        adPrefsCache.updateChanges()
    }

    fun toggleTopLevelItemExpansion(item: TopLevelItem) {
        item.setExpanded(!item.isExpanded())
        submitUpdate()
    }

}
