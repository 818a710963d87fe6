/*
 * Manages GDPR consent and keeps all of its data in GdprConsentSettings: whether GDPR applies, the
 * TCF string, the accepted vendor-list snapshot and the partner consents. On construction it
 * stores the TCF version and subscribes to the region and limit-ad-tracking streams, which keep
 * applies up to date. set records a consent decision: it stores the snapshots and partner data
 * first and only then the state. Writes to applies and tcfString each call onStateChanged after
 * storing.
 */
package com.lorrafen.consent2.agreement.gdpr

import com.lorrafen.consent2.agreement.BaseConsentManagerImpl
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListProvider
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListStateInfo
import com.lorrafen.consent2.agreement.gdpr.iab.GdprIabPartnerConsentUtils
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListData
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListProvider
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.Region
import com.lorrafen.consent2.lat.LatProvider
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.ui.adpreferences.common.AdPrefsCache
import com.lorrafen.utils.CalendarProvider

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

internal class GdprConsentManagerImpl(
    private val settings: GdprConsentSettings,
    calendar: CalendarProvider,
    appliesProvider: AppliesProvider,
    latProvider: LatProvider,
    override val vendorListProvider: VendorListProvider,
    override val adsPartnerListProvider: AdsPartnerListProvider,
    override val adPrefsCache: AdPrefsCache
) : BaseConsentManagerImpl<GdprConsentState>(
    settings,
    calendar
), GdprConsentManager {

    /**
     * Read from the stored IAB int. Only 1 means true, so 0 or any other value means false.
     */
    override var applies: Boolean
        get() = settings.iabGdprApplies.get() == 1
        set(value) {
            settings.iabGdprApplies.set(if (value) 1 else 0)
            // Called after the write, so onStateChanged sees the new stored value.
            onStateChanged()
        }

    init {
        // Runs on every construction and overwrites the stored TCF version with IAB_TCF_VERSION
        // (2).
        settings.iabTcfVersion.set(IAB_TCF_VERSION)

        // combineLatest emits nothing until both streams have emitted. After that it emits on each
        // change of either stream, and applies is derived again each time.
        Observable.combineLatest(
            appliesProvider.regionObservable,
            latProvider.isLatEnabledObservable,
            BiFunction<Region, Boolean, Pair<Region, Boolean>> { region, isLatEnabled ->
                region to isLatEnabled
            }
        )
            .map { (appliesRegion, isLimitAdTrackingEnabled) ->
                when (appliesRegion) {
                    // In the EU, GDPR applies whatever the limit-ad-tracking flag says.
                    Region.EU -> {
                        true
                    }
                    // Never applies here, even with limit ad tracking enabled.
                    Region.US_CA -> {
                        false
                    }
                    // The limit-ad-tracking flag decides. For example, OTHER with the flag enabled
                    // gives applies = true.
                    Region.UNKNOWN,
                    Region.OTHER -> {
                        isLimitAdTrackingEnabled
                    }
                }
            }
            .doOnNext { applies = it }
            .subscribe()
    }

    /**
     * Built fresh on each read from the two stored snapshots, and either one may be null.
     */
    override val consentStateInfo: GdprConsentStateInfo
        get() = GdprConsentStateInfo(
            vendorListStateInfo,
            adsPartnerListStateInfo
        )

    override var vendorListStateInfo: VendorListStateInfo?
        get() {
            val version = settings.vendorListStateInfoVersion.get()
            val purposes = settings.purposes
            val legIntPurposes = settings.legIntPurposes
            val vendors = settings.vendors
            val legIntVendors = settings.legIntVendors
            // The snapshot counts as stored only when the version isn't -1 and all four bit sets
            // are set. If any piece is missing, the result is null.
            return if (version != -1 &&
                purposes.isSet() &&
                legIntPurposes.isSet() &&
                vendors.isSet() &&
                legIntVendors.isSet()
            ) {
                VendorListStateInfo(
                    version,
                    purposes.get(),
                    legIntPurposes.get(),
                    vendors.get(),
                    legIntVendors.get()
                )
            } else {
                null
            }
        }
        set(value) {
            // A null value leaves the snapshot stored earlier untouched.
            if (value != null) {
                settings.purposes.set(value.purposes)
                settings.legIntPurposes.set(value.legIntPurposes)
                settings.vendors.set(value.vendors)
                settings.legIntVendors.set(value.legIntVendors)
                // The version is written last. When actualConsentStateInfoSingle reacts to it, the
                // bit sets it then reads are already stored.
                settings.vendorListStateInfoVersion.set(value.version)
            }
        }

    override var adsPartnerListStateInfo: AdsPartnerListStateInfo?
        get() {
            // Null until boolean partner consent has been stored.
            return if (settings.boolPartnerConsent.isSet()) {
                AdsPartnerListStateInfo(settings.boolPartnerConsent.get())
            } else {
                null
            }
        }
        set(value) {
            // Null info or a null map is skipped, and the consent stored earlier is kept.
            if (value != null && value.boolPartnersConsent != null) {
                settings.boolPartnerConsent.set(value.boolPartnersConsent)
            }
        }

    override val iabPartnersConsent: Map<String, Boolean>
        get() = settings.iabPartnerConsent.get()

    /**
     * Reads come from the base class. Direct writes are only logged and change nothing, so state
     * must go through set.
     */
    override var state: GdprConsentState
        get() = super.state
        set(_) {
            ConsentLog.e("Can't update gdpr state. Use #set method instead.")
        }

    /**
     * Each read builds a new Single. The branch depends on the state at the time of the read, not
     * at subscription.
     */
    override val actualConsentStateInfoSingle: Single<Pair<GdprConsentState, GdprConsentStateInfo>>
        get() = if (state == GdprConsentState.UNKNOWN) {
            // UNKNOWN has no vendor list to wait for, so the pair is built when the Single is
            // subscribed.
            Single.fromCallable { state to consentStateInfo }
        } else {
            // Emits once, when vendorListVersion and vendorListStateInfoVersion are both stored
            // (neither is -1) and equal; UNKNOWN state emits at once instead.
            Observable.combineLatest(
                settings.vendorListVersion.asObservable().filter { it != -1 },
                settings.vendorListStateInfoVersion.asObservable().filter { it != -1 },
                BiFunction<Int, Int, Boolean> { vendorListVersion, vendorListStateInfoVersion ->
                    vendorListVersion == vendorListStateInfoVersion
                }
            ).filter { it }.firstOrError()
                .map { state to consentStateInfo }
        }

    /**
     * Like applies, each write is followed by onStateChanged.
     */
    override var tcfString: String
        get() = settings.iabTcfString.get()
        set(value) {
            settings.iabTcfString.set(value)
            onStateChanged()
        }

    /**
     * An empty map when no ads-partner snapshot is stored.
     */
    override val boolPartnersConsent: Map<String, Boolean>
        get() = adsPartnerListStateInfo?.boolPartnersConsent ?: emptyMap()

    override fun set(
        state: GdprConsentState,
        vendorListData: VendorListData?,
        vendorListStateInfo: VendorListStateInfo?,
        adsPartnerListStateInfo: AdsPartnerListStateInfo?
    ) {
        // The snapshots are stored before the state, so code that reads the new state finds the
        // matching data.
        this.vendorListStateInfo = vendorListStateInfo
        this.adsPartnerListStateInfo = adsPartnerListStateInfo
        // IAB partner consent is recomputed only when both the vendor list data and its state info
        // are given. Otherwise the earlier map stays.
        if (vendorListData != null && vendorListStateInfo != null) {
            settings.iabPartnerConsent.set(
                GdprIabPartnerConsentUtils.create(
                    iabPartnerList = adsPartnerListProvider.iabPartnerList,
                    vendorListData = vendorListData,
                    vendorListStateInfo = vendorListStateInfo
                )
            )
        }
        // Written through the base setter, because this class's own state setter ignores writes.
        super.state = state
    }
}
