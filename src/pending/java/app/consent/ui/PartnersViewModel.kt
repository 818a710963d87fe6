/*
 * Builds the rows of the partners consent screen from AdPreferencesCache and writes each user
 * toggle back into that cache. The items list is assembled once during construction, with vendors,
 * other partners, AGAP partners and analytics entries separated by section headers, and
 * filteredItems publishes only the rows that are visible. Rows that share an AGAP id are grouped
 * in itemsById, so toggling one row flips every row in its group and records each change through
 * the cache setter for that row's type. After a toggle the header's master consent is recomputed,
 * and after a toggle or an expansion change the visible list is published again.
 */
package app.consent.ui

import androidx.lifecycle.MutableLiveData
import app.consent.adprefs.AdPreferencesCache
import app.consent.adprefs.ExpandableItem
import app.consent.adprefs.FlexibleItemViewData
import app.consent.agap.AgapPartnerInfo
import app.consent.analytics.EventLogger
import app.consent.log.ConsentLog
import app.consent.otherpartners.OtherPartner
import app.consent.resources.Action
import app.consent.resources.ResourceProvider
import app.consent.resources.Section
import app.consent.ui.base.BaseViewModel
import app.consent.ui.view.PartnersView
import app.consent.util.sameValueOrNull
import app.consent.vendorlist.VendorData
import app.consent.vendorlist.VendorIdSets
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.PurposeData
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import java.util.logging.Level
import kotlinx.coroutines.Job

internal class PartnersViewModel(
    view: PartnersView,
    private val resourceProvider: ResourceProvider,
    private val logger: EventLogger,
    private val adPrefsCache: AdPreferencesCache
) : BaseViewModel<PartnersView>(view) {

    internal var job: Job? = null

    /**
     * Groups rows by AGAP id. Keys are seeded first from the three cache sources so that AGAP
     * partner rows, which only join existing keys, can link to the matching vendor, other partner
     * or analytics rows. These maps must be declared before items, because Kotlin runs property
     * initializers in declaration order and the items builder fills them.
     */
    private val itemsById: HashMap<Int, MutableSet<ToggleableItem>> = HashMap()
    /**
     * Maps the AGAP id of a vendor, not the vendor's own id, to that vendor's purpose ids;
     * isPartnerConsented uses it to enable AGAP partner rows.
     */
    private val purposeIdsById: HashMap<Int, List<Int>> = HashMap()
    /**
     * Maps an analytics entry's AGAP id to its purposes; isPartnerConsented checks these with the
     * stricter all-consented test.
     */
    private val legIntPurposeIdsById: HashMap<Int, List<Int>> = HashMap()

    /**
     * Built once at construction. The order rows are added here is the display order and never
     * changes afterwards; only visibility and checked states change.
     */
    private val items: List<FlexibleItemViewData> = buildList<FlexibleItemViewData> {
        itemsById.putAll(
            adPrefsCache.agapIdsByVendorId.values.associateWith { mutableSetOf() }
        )
        itemsById.putAll(
            adPrefsCache.otherPartners
                .mapNotNull(OtherPartner::agapId)
                .associateWith { mutableSetOf() }
        )
        itemsById.putAll(
            adPrefsCache.analyticsList
                .mapNotNull(AnalyticsData::agapId)
                .associateWith { mutableSetOf() }
        )
        // Vendors with no AGAP id mapping are dropped, because the lambda returns null to
        // mapNotNull.
        purposeIdsById.putAll(
            adPrefsCache.vendors
                .mapNotNull {
                    val vendorId = adPrefsCache.agapIdsByVendorId[it.id] ?: return@mapNotNull null
                    vendorId to it.purposes.map(PurposeData::id)
                }
        )
        legIntPurposeIdsById.putAll(
            adPrefsCache.analyticsList.mapNotNull {
                val agapId = it.agapId ?: return@mapNotNull null
                agapId to it.purposes.toList()
            }
        )

        // Whether every global purpose in VendorIdSets.purposeIds is consented. It is reused as
        // the enabled state of all other-partner rows and as the baseline for AGAP partner rows.
        val consentAgapPartner = isPurposesConsented(
            VendorIdSets.purposeIds
        )

        // The header has to stay in the list, because onItemToggled finds it by type to refresh
        // masterConsent.
        add(PartnerHeaderData(computeMasterConsent()))
        add(
            PrivacyPolicyItem(
                Section(
                    titleResId = R.string.cmp_legblock_header,
                    actions = arrayOf(
                        Action.Button(
                            titleResId = R.string.cmp_legblock_privacy_policy_btn,
                            action = LinkAction.UrlAction.open_privacy_url.action
                        )
                    )
                )
            )
        )

        // A vendor row is enabled when anyPurposeConsented accepts its purposes. It shows checked
        // only when it is enabled and the cache also holds vendor consent, so a stored consent
        // stays hidden while its purposes are refused.
        adPrefsCache.vendors.forEach { gvl: VendorData ->
            val purposeIds = gvl.purposes.map(PurposeData::id)
            val vendorId = gvl.id
            val consentGvlPartner = anyPurposeConsented(
                purposeIds
            )
            val isFlexible = adPrefsCache.flexibleVendorIds.contains(vendorId)
            val isActiveItem = (consentGvlPartner && adPrefsCache.vendorsConsent.get(vendorId))
            val isFavourite = adPrefsCache.favouriteVendors.get(vendorId)
            // compute creates the group on first use, so a vendor row joins itemsById even when
            // its AGAP id was not seeded.
            add(
                PurposePartnerItem(
                    isChecked = isActiveItem,
                    agapId = adPrefsCache.agapIdsByVendorId[vendorId],
                    isFlexible = isFlexible,
                    isEnabled = consentGvlPartner,
                    isFavourite = isFavourite,
                    vendorData = gvl,
                    knownPurposesConsent = adPrefsCache.purposesConsent
                ).also { item ->
                    item.agapId?.let { agapId ->
                        itemsById.compute(agapId) { _, set -> (set ?: mutableSetOf()).apply { add(item) } }
                    }
                }
            )
        }

        add(
            PartnerSectionHeader(
                titleResId = R.string.cmp_otherlist_section_header,
                descriptionSection = Section(
                    titleResId = R.string.cmp_otherlist_section_text,
                    actions = emptyArray()
                ),
                id = "OtherPartnersHeader"
            )
        )

        // Other-partner rows default to unchecked when the cache has no entry for them, and they
        // are enabled only while all global purposes are consented.
        adPrefsCache.otherPartners.forEach { gvl ->
            val isChecked = adPrefsCache.otherPartnersConsent[gvl.id] ?: false
            add(
                LegIntPartnerItem(
                    isChecked = isChecked,
                    isEnabled = consentAgapPartner,
                    vendorData = gvl
                ).also { item ->
                    item.vendorData.agapId?.let { agapId ->
                        itemsById.compute(agapId) { _, set -> (set ?: mutableSetOf()).apply { add(item) } }
                    }
                }
            )
        }

        add(
            PartnerSectionHeader(
                titleResId = R.string.cmp_non_iab_section_header,
                descriptionSection = Section(
                    titleResId = R.string.cmp_non_iab_section_text,
                    actions = arrayOf(
                        Action.Button(
                            titleResId = R.string.cmp_non_iab_legblock_privacy_policy_btn,
                            action = LinkAction.UrlAction.open_agap_policy.action
                        )
                    )
                ), id = "AgapPartnersHeader"
            )
        )

        // AGAP partners are listed by name, ignoring case; for example "beta" and "Alpha" appear
        // as "Alpha", then "beta".
        adPrefsCache.agapPartners
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER, AgapPartnerInfo::name))
            .forEach { partnerInfo: AgapPartnerInfo ->
                val isEnabled =
                    isPartnerConsented(partnerInfo.id, consentAgapPartner)
                val isChecked = adPrefsCache.agapPartnersConsent[partnerInfo.id] ?: false
                // computeIfPresent attaches an AGAP row only to an existing group. An AGAP partner
                // with no matching vendor, other partner or analytics entry therefore stays
                // ungrouped and toggles alone through the fallback in onItemToggled.
                add(
                    AgapPartnerItem(
                        isChecked = isChecked,
                        isEnabled = isEnabled,
                        partnerInfo = partnerInfo
                    ).also { item ->
                        itemsById.computeIfPresent(item.id()) { _, set -> set.apply { add(item) } }
                    }
                )
            }

        add(
            AnalyticsHeaderItem(
                descriptionSection = Section(
                    titleResId = R.string.cmp_legblock_other_section_text,
                    actions = arrayOf(
                        Action.Button(
                            titleResId = R.string.cmp_legblock_other_privacy_policy_btn,
                            action = LinkAction.UrlAction.open_privacy_url.action
                        )
                    )
                ),
                isChecked = adPrefsCache.isAnalyticsChecked
            )
        )

        // Each analytics row is enabled only when isPurposesConsented accepts all of its purposes.
        // Flexible entries are passed as isEssential, and both checked states default to false
        // when the cache holds no entry.
        adPrefsCache.analyticsList.forEach { analyticsData: AnalyticsData ->
            val isFlexible = adPrefsCache.flexibleAnalytics.contains(analyticsData)
            val consentLegIntAnalytics = isPurposesConsented(analyticsData.purposes)
            val isChecked = adPrefsCache.analyticsConsent[analyticsData] ?: false
            val isEssentialChecked = adPrefsCache.analyticsLegIntConsent[analyticsData] ?: false
            add(
                AnalyticsItem(
                    isChecked = isChecked,
                    isEssential = isFlexible,
                    isEnabled = consentLegIntAnalytics,
                    isEssentialChecked = isEssentialChecked,
                    analyticsData = analyticsData
                )
                    .also { item ->
                        item.analyticsData.agapId?.let { agapId ->
                            itemsById.compute(agapId) { _, set -> (set ?: mutableSetOf()).apply { add(item) } }
                        }
                    }
            )
        }

        add(ConsentFooterItem())
    }

    private val mutableFilteredItems: MutableLiveData<List<FlexibleItemViewData>> = MutableLiveData()
    /**
     * Exposes the same LiveData instance as mutableFilteredItems, so a write through either one
     * reaches the same observers.
     */
    internal val filteredItems: MutableLiveData<List<FlexibleItemViewData>> = mutableFilteredItems

    /**
     * Runs after items and mutableFilteredItems are initialized because it follows them in the
     * class body, so the first visible list is published during construction.
     */
    init {
        updateVisibleItems()
    }

    /**
     * Only URL actions are handled. Any other result of LinkAction.parse is only logged at CONFIG
     * level, and only when the consent logger is enabled.
     */
    internal fun onActionClicked(action: String?) {
        when (val linkAction: LinkAction = LinkAction.parse(action)) {
            is LinkAction.UrlAction -> {
                // actionEnabled is cleared before navigating, so further taps open nothing while
                // it stays false. The URL open is also logged with the "ads_vendors" tag.
                if (actionEnabled) {
                    actionEnabled = false
                    logger.logUrlOpened(linkAction.url, "ads_vendors")
                    view.router.openUrl(
                        title = resourceProvider.getString(linkAction.titleResId),
                        url = linkAction.url,
                    )
                }
            }
            else -> {
                val log = ConsentLog.logger
                if (log.isEnabled) {
                    log.javaLogger.log(
                        Level.CONFIG,
                        "PartnersViewModel action=$action and linkAction=$linkAction should be implemented"
                    )
                }
            }
        }
    }

    /**
     * Returns the value the header switch should show, or null as soon as sameValueOrNull yields
     * null for other partners, flexible vendors or AGAP partners; a missing consent entry counts
     * as false. When all global purposes are consented, the result is the AND of all four groups,
     * analytics included; otherwise only the flexible vendors' value decides. Example: each group
     * yields true but one flexible analytics entry lacks consent, so the result is false with
     * purposes consented and true without them.
     */
    internal fun computeMasterConsent(): Boolean? {
        val adPrefsCache = adPrefsCache

        val consentGlv = adPrefsCache.otherPartners
            .map { adPrefsCache.otherPartnersConsent[it.id] ?: false }
            .sameValueOrNull()
            ?: return null

        val vendorsConsent = adPrefsCache.vendorsConsent
        val consentPurposes = adPrefsCache.flexibleVendorIds
            .map { vendorsConsent.get(it) }
            .sameValueOrNull()
            ?: return null

        // Unlike the other groups this value is never null. It is true only when every
        // flexibleAnalytics entry has analyticsConsent and every legIntAnalytics entry has
        // analyticsLegIntConsent.
        val consentAnalytics = adPrefsCache.flexibleAnalytics.all { adPrefsCache.analyticsConsent[it] ?: false }
                && adPrefsCache.legIntAnalytics.all { adPrefsCache.analyticsLegIntConsent[it] ?: false }

        val consentAgapPartner = adPrefsCache.agapPartners
            .map { adPrefsCache.agapPartnersConsent[it.id] ?: false }
            .sameValueOrNull()
            ?: return null

        return if (isPurposesConsented(
                VendorIdSets.purposeIds
        )) {
            consentGlv && consentPurposes && consentAnalytics && consentAgapPartner
        } else {
            consentPurposes
        }
    }

    /**
     * True when consentPurposes is set. Otherwise a vendor-linked id passes if anyPurposeConsented
     * accepts its purposes, an analytics-linked id passes only if isPurposesConsented does, and an
     * id in neither map gives false. Elvis binds tighter than ||, so each lookup falls back to
     * false on its own.
     */
    internal fun isPartnerConsented(partnerId: Int, consentPurposes: Boolean): Boolean =
        consentPurposes
                || purposeIdsById[partnerId]?.let { anyPurposeConsented(it) } ?: false
                || legIntPurposeIdsById[partnerId]?.let { isPurposesConsented(it) } ?: false

    /**
     * Strict check: true only when sameValueOrNull over the purposes' consent values gives exactly
     * true, so a null result counts as not consented.
     */
    internal fun isPurposesConsented(purposeIds: Collection<Int>): Boolean {
        val purposesConsent = adPrefsCache.purposesConsent
        return purposeIds.map { purposesConsent.get(it) }.sameValueOrNull() == true
    }

    /**
     * Lenient counterpart: only an exact false result rejects. For example, if purposes 1 and 2
     * make sameValueOrNull return null, isPurposesConsented gives false but this method gives
     * true.
     */
    internal fun anyPurposeConsented(purposeIds: Collection<Int>): Boolean {
        val purposesConsent = adPrefsCache.purposesConsent
        return purposeIds.map { purposesConsent.get(it) }.sameValueOrNull() != false
    }

    /**
     * Uses the same one-shot guard as onActionClicked, but opens the given title and URL directly
     * and logs nothing.
     */
    internal fun openUrl(title: String, url: String) {
        if (actionEnabled) {
            actionEnabled = false
            view.router.openUrl(
                title = title,
                url = url,
            )
        }
    }

    /**
     * Replaces the LiveData value with a newly filtered list, which under LiveData rules has to
     * happen on the main thread.
     */
    internal fun updateVisibleItems() {
        mutableFilteredItems.value = items.filter { item -> item.isVisible }
    }

    /**
     * Publishes the list again after flipping, so that rows shown or hidden by the expansion
     * change update.
     */
    internal fun toggleExpanded(item: ExpandableItem) {
        item.isExpanded = !item.isExpanded
        updateVisibleItems()
    }

    /**
     * The new state is the inverse of the tapped row's state and is applied to the whole set
     * stored under toggledItem.id(); a row with no set acts alone. Each row gets its own checked
     * flag, and each known row type is also written to the cache, while other types only change
     * their flag. Master consent is recomputed after the loop because it reads the cache values
     * the loop has just written.
     */
    internal fun onItemToggled(toggledItem: ToggleableItem) {
        val value = !toggledItem.isChecked()
        val items = itemsById[toggledItem.id()] ?: setOf(toggledItem)
        val log = ConsentLog.logger
        if (log.isEnabled) {
            log.javaLogger.log(Level.CONFIG, "set state $value for items: ${items.map(ToggleableItem::name)}")
        }
        items.forEach { item ->
            item.setChecked(value)
            when (item) {
                is PurposePartnerItem -> adPrefsCache.setVendorConsent(
                    vendorData = item.vendorData,
                    value = value
                )
                is LegIntPartnerItem -> adPrefsCache.setOtherPartnerConsent(
                    vendorData = item.vendorData,
                    value = value
                )
                is AnalyticsItem -> adPrefsCache.setAnalyticsConsent(item.analyticsData, value)
                is AgapPartnerItem -> adPrefsCache.setAgapPartnerConsent(item.partnerInfo, value)
            }
        }
        (this.items.firstOrNull { it is PartnerHeaderData } as PartnerHeaderData).masterConsent = computeMasterConsent()
        updateVisibleItems()
    }
}
