/*
 * Watches consent, LAT, region, session and initial-check streams, and on each settled change
 * builds a snapshot of all consent data and sends it to the server through the request manager.
 * Every trigger stream is reduced to Unit and merged in init, debounced, and turned into a request
 * DTO by createSyncDto, which returns null whenever some piece of state is not yet ready. The
 * shared flag settings.shouldSync is cleared before each request and set again on failure, so a
 * failed sync is retried at the next session start. A successful response writes the returned TCF
 * and CCPA strings back into the GDPR and CCPA managers.
 */
package com.lorrafen.consent2.sync

import com.lorrafen.consent2.ConsentManager
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentManager
import com.lorrafen.consent2.agreement.ccpa.CcpaConsentState
import com.lorrafen.consent2.agreement.easy.EasyConsentManager
import com.lorrafen.consent2.agreement.easy.EasyConsentState
import com.lorrafen.consent2.agreement.gdpr.GdprConsentManager
import com.lorrafen.consent2.agreement.gdpr.GdprConsentState
import com.lorrafen.consent2.agreement.gdpr.adspartnerlist.AdsPartnerListStateInfo
import com.lorrafen.consent2.agreement.gdpr.vendorlist.VendorListStateInfo
import com.lorrafen.consent2.applies.AppliesProvider
import com.lorrafen.consent2.applies.Region
import com.lorrafen.consent2.lat.LatProvider
import com.lorrafen.consent2.log.ConsentLog
import com.lorrafen.consent2.sync.analytics.SyncManagerLogger
import com.lorrafen.consent2.sync.dto.SyncRequestDto
import com.lorrafen.consent2.utils.EasyBitSetSelectionSerializer
import com.lorrafen.identification.IdentificationApi
import com.lorrafen.lifecycle.session.SessionState
import com.lorrafen.lifecycle.session.SessionTracker
import com.lorrafen.rx.filterIsSome
import com.lorrafen.rx.toOption
import com.lorrafen.web.utils.DeviceInfo
import io.reactivex.Observable
import io.reactivex.Single
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The identification parameter is not kept as a property; it is captured only by the request
 * lambda built in init.
 */
internal class SyncManagerImpl(
    private val settings: SyncSettings,
    private val latProvider: LatProvider,
    private val appliesProvider: AppliesProvider,
    private val consentManager: ConsentManager,
    private val sessionTracker: SessionTracker,
    identification: IdentificationApi,
    private val deviceInfo: DeviceInfo,
    private val requestManager: SyncRequestManager,
    private val logger: SyncManagerLogger
) : SyncManager {

    /**
     * Each of these three getters reads the manager from consentManager on every access rather
     * than caching it once.
     */
    private val easyManager: EasyConsentManager
        get() = consentManager.easyManager

    private val gdprManager: GdprConsentManager
        get() = consentManager.gdprManager

    private val ccpaManager: CcpaConsentManager
        get() = consentManager.ccpaManager

    init {
        // The subscription starts as soon as the object is constructed, so every trigger stream
        // must be usable at that point.
        Observable.merge(
            getInitialCheckPassedObservable(),
            getShouldSyncOnSessionStartObservable(),
            getConsentChangedObservable()
        )
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .map { createSyncDto().toOption() }
            .distinctUntilChanged { old, new -> old == new && !settings.shouldSync.get() }
            .filterIsSome()
            .flatMapMaybe { requestDto ->
                ConsentLog.i(message = "[Sync] send sync request")
                // Cleared before the request starts; only the error branch below sets it again.
                settings.shouldSync.set(false)
                // Waits for both identifiers; easyAppId is read only once both have arrived.
                Single.zip(
                    identification.firebaseInstanceId,
                    identification.googleAdId
                ) { instanceId: String, adid: String ->
                    Triple(instanceId, adid, identification.easyAppId)
                }
                    .flatMap { (instanceId: String, adid: String, easyAppId: String) ->
                        requestManager.sendSyncRequest(
                            instanceId,
                            adid,
                            easyAppId,
                            requestDto.value
                        )
                    }
                    .toMaybe()
                    .doOnSuccess {
                        ConsentLog.i(message = "[Sync] sync request success, response=$it")
                        logger.logSyncRequestSent()
                        // If the response has no ads data, or its ccpaString is null, the
                        // exception thrown here is routed by RxJava into the doOnError below, so
                        // shouldSync is set again even though logSyncRequestSent already ran and
                        // tcfString may already be written.
                        requireNotNull(it.consentAdsData)
                        gdprManager.tcfString = it.consentAdsData.tcfString.orEmpty()
                        ccpaManager.ccpaString = it.consentAdsData.ccpaString!!
                    }
                    .doOnError {
                        ConsentLog.i(message = "[Sync] sync request failed: ${it.message}")
                        // Setting the flag lets the session-start stream trigger a retry and lets
                        // an identical snapshot through the distinct check.
                        settings.shouldSync.set(true)
                    }
                    .onErrorComplete()
            }
            .subscribe()
    }

    private fun getInitialCheckPassedObservable(): Observable<Unit> {
        // The first emitted value is skipped and only later distinct values trigger a sync.
        // Because skip runs before distinctUntilChanged, a second emission equal to the skipped
        // one still passes once.
        return consentManager
            .consentObservable
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                ConsentLog.d(message = "[Sync] initial check passed detected")
            }
            .map { }
    }

    private fun getShouldSyncOnSessionStartObservable(): Observable<Unit> {
        // Switches into each session's state stream and triggers only on STARTED while shouldSync
        // is set, which is what makes a failed sync retry on the next session.
        return sessionTracker
            .asObservable()
            .flatMap { session -> session.asObservable() }
            // 101 is the session "started" state
            .filter { it == SessionState.STARTED && settings.shouldSync.get() }
            .doOnNext {
                ConsentLog.d(message = "[Sync] sync on session started required detected")
            }
            .map { }
    }

    private fun getLatChangedObservable(): Observable<Unit> {
        // Same skip-then-distinct order as the initial-check stream: with values false, false,
        // true the second false still triggers, then true triggers.
        return latProvider
            .isLatEnabledObservable
            .skip(1)
            .distinctUntilChanged()
            .doOnNext {
                ConsentLog.d(message = "[Sync] lat change detected, lat=$it")
            }
            .map { }
    }

    private fun getRegionChangedObservable(): Observable<Unit> {
        return appliesProvider
            .regionObservable
            .skip(1)
            .distinctUntilChanged()
            .doOnNext { region ->
                ConsentLog.d(message = "[Sync] region change detected, region=$region")
            }
            .map { }
    }

    /**
     * startWith seeds the current state so distinctUntilChanged has a baseline, and skip(1) then
     * drops that baseline. With states GIVEN, GIVEN, DENIED only DENIED passes; a change to
     * UNKNOWN never triggers.
     */
    private fun getEasyConsentChangedObservable(): Observable<Unit> {
        return easyManager
            .stateChangedObservable
            .startWith(Unit)
            .map { easyManager.state }
            .distinctUntilChanged()
            .skip(1)
            .filter { state -> state != EasyConsentState.UNKNOWN }
            .doOnNext { state ->
                ConsentLog.d(message = "[Sync] easy consent change detected, state=$state")
            }
            .map { }
    }

    /**
     * Compares state and info together, so a change in either triggers; changes are ignored until
     * both list infos are present.
     */
    private fun getGdprConsentChangedObservable(): Observable<Unit> {
        return gdprManager
            .stateChangedObservable
            .startWith(Unit)
            .map { gdprManager.state to gdprManager.consentStateInfo }
            .distinctUntilChanged()
            .skip(1)
            .filter { (state, info) ->
                state != GdprConsentState.UNKNOWN &&
                        info.vendorListStateInfo != null &&
                        info.adsPartnerListStateInfo != null
            }
            .doOnNext { (state) ->
                ConsentLog.d(message = "[Sync] gdpr consent change detected, state=$state")
            }
            .map { }
    }

    private fun getCcpaConsentChangedObservable(): Observable<Unit> {
        return ccpaManager
            .stateChangedObservable
            .startWith(Unit)
            .map { ccpaManager.state }
            .distinctUntilChanged()
            .skip(1)
            .filter { state -> state != CcpaConsentState.UNKNOWN }
            .doOnNext { state ->
                ConsentLog.d(message = "[Sync] ccpa consent change detected, state=$state")
            }
            .map { }
    }

    private fun getConsentChangedObservable(): Observable<Unit> {
        // Any of the five change sources produces one Unit; which one fired is not passed on.
        return Observable
            .merge(
                listOf(
                    getLatChangedObservable(),
                    getRegionChangedObservable(),
                    getEasyConsentChangedObservable(),
                    getGdprConsentChangedObservable(),
                    getCcpaConsentChangedObservable()
                )
            )
            .doOnNext {
                ConsentLog.d(message = "[Sync] consent change detected")
            }
    }

    /**
     * Returns null if the initial check has not passed, the region is unknown, the easy state is
     * unknown, or the GDPR or CCPA data required for the current region is missing.
     */
    private fun createSyncDto(): SyncRequestDto? {
        if (consentManager.isInitialCheckPassed.not()) {
            ConsentLog.d(message = "[Sync] initial check wasn't passed, skipped")
            return null
        }

        val region = appliesProvider.region
        if (region == Region.UNKNOWN) {
            ConsentLog.d(message = "[Sync] region is unknown, skipped")
            return null
        }

        val easyConsentState = easyManager.state
        if (easyConsentState == EasyConsentState.UNKNOWN) {
            ConsentLog.d(message = "[Sync] easy consent not valid for sync, skipped")
            return null
        }

        val gdprConsentState = gdprManager.state
        val gdprConsentStateInfo = gdprManager.consentStateInfo
        val vendorListStateInfo = gdprConsentStateInfo.vendorListStateInfo
        val vendorListVersion = gdprManager.vendorListProvider.vendorListVersion
        val vendorListLanguage = gdprManager.vendorListProvider.vendorListLanguage
        val adsPartnerListStateInfo = gdprConsentStateInfo.adsPartnerListStateInfo

        // With a known GDPR state, all list data must be present, and the version must not be -1
        // nor the language empty. With an unknown state, the check fails only in the EU with LAT
        // off: an EU user with LAT on, or a US user, passes and gets no GDPR block.
        val isGdprNotValid = if (gdprConsentState != GdprConsentState.UNKNOWN) {
            vendorListStateInfo == null ||
                    adsPartnerListStateInfo == null ||
                    vendorListVersion == -1 ||
                    vendorListLanguage.isEmpty()
        } else {
            gdprConsentState == GdprConsentState.UNKNOWN &&
                    region == Region.EU &&
                    !latProvider.isLatEnabled
        }
        if (isGdprNotValid) {
            ConsentLog.d(message = "[Sync] gdpr consent not valid for sync, skipped")
            return null
        }

        val ccpaConsentState = ccpaManager.state
        // An unknown CCPA state blocks the sync only in US_CA; elsewhere it just leaves ccpaDto
        // null.
        if (ccpaConsentState == CcpaConsentState.UNKNOWN && region == Region.US_CA) {
            ConsentLog.d(message = "[Sync] ccpa consent not valid for sync, skipped")
            return null
        }

        val consentEasyDto = createEasyConsentDto(
            state = easyConsentState,
            lastModifiedTimestamp = easyManager.lastModifiedTimestamp
        )

        val isLatEnabled = latProvider.isLatEnabled

        // The non-null assertions below hold because a known state with either info null has
        // already returned null above.
        val gdprDto = if (gdprConsentState != GdprConsentState.UNKNOWN) {
            createGdprDto(
                vendorListVersion = vendorListVersion,
                vendorListLanguage = vendorListLanguage,
                vendorListStateInfo = vendorListStateInfo!!,
                adsPartnerListStateInfo = adsPartnerListStateInfo!!,
                lastModifiedTimestamp = gdprManager.lastModifiedTimestamp
            )
        } else null

        val ccpaDto = if (ccpaConsentState != CcpaConsentState.UNKNOWN) {
            createCcpaDto(
                isDoNotSellMyDataEnabled = ccpaConsentState.doNotSellMyData,
                lastModifiedTimestamp = ccpaManager.lastModifiedTimestamp
            )
        } else null

        val consentAdsDto = createAdsConsentDto(
            region = region,
            isLatEnabled = isLatEnabled,
            gdprDto = gdprDto,
            ccpaDto = ccpaDto
        )

        // App, build and OS versions come from the device, and the module version from this
        // library's BuildConfig.
        return SyncRequestDto(
            consentEasyData = consentEasyDto,
            consentAdsData = consentAdsDto,
            appVersion = deviceInfo.appVersionName,
            buildNumber = deviceInfo.appVersionCode,
            osVersion = deviceInfo.osVersion,
            moduleVersion = com.lorrafen.consent2.BuildConfig.VERSION_NAME
        )
    }

    private fun createEasyConsentDto(
        state: EasyConsentState,
        lastModifiedTimestamp: Long
    ): SyncRequestDto.ConsentEasyDto {
        return SyncRequestDto.ConsentEasyDto(
            state = state.value,
            date = formatDate(timestamp = lastModifiedTimestamp)
        )
    }

    private fun createAdsConsentDto(
        region: Region,
        isLatEnabled: Boolean,
        gdprDto: SyncRequestDto.ConsentAdsDto.GdprDto?,
        ccpaDto: SyncRequestDto.ConsentAdsDto.CcpaDto?
    ): SyncRequestDto.ConsentAdsDto {
        // LAT is sent as 1 when enabled and 0 otherwise.
        return SyncRequestDto.ConsentAdsDto(
            gdprData = gdprDto,
            ccpaData = ccpaDto,
            region = region.value,
            lat = if (isLatEnabled) 1 else 0
        )
    }

    private fun createGdprDto(
        vendorListVersion: Int,
        vendorListLanguage: String,
        vendorListStateInfo: VendorListStateInfo,
        adsPartnerListStateInfo: AdsPartnerListStateInfo,
        lastModifiedTimestamp: Long
    ): SyncRequestDto.ConsentAdsDto.GdprDto {
        // A new serializer is made per call; each of the four selections is serialized with it
        // independently.
        val bitSetSerializer = EasyBitSetSelectionSerializer()

        val allowedPurposes = bitSetSerializer.serialize(vendorListStateInfo.purposes)
        val legIntPurposes = bitSetSerializer.serialize(vendorListStateInfo.legIntPurposes)
        val allowedVendors = bitSetSerializer.serialize(vendorListStateInfo.vendors)
        val legIntVendors = bitSetSerializer.serialize(vendorListStateInfo.legIntVendors)

        // Each partner flag becomes 1 for true and 0 for false. If the source repeats a key, toMap
        // keeps the last value.
        val partnersConsent =
            adsPartnerListStateInfo.boolPartnersConsent.map { (k, v) -> k to if (v) 1 else 0 }.toMap()

        val lastModified = formatDate(timestamp = lastModifiedTimestamp)

        return SyncRequestDto.ConsentAdsDto.GdprDto(
            vendorListVersion = vendorListVersion,
            language = vendorListLanguage,
            purposeConsents = allowedPurposes,
            purposeLegitimateInterests = legIntPurposes,
            vendorConsents = allowedVendors,
            vendorLegitimateInterests = legIntVendors,
            adsPartnerListData = partnersConsent,
            date = lastModified
        )
    }

    private fun createCcpaDto(
        isDoNotSellMyDataEnabled: Boolean,
        lastModifiedTimestamp: Long
    ): SyncRequestDto.ConsentAdsDto.CcpaDto {
        // The do-not-sell flag is encoded as 1 or 0, like LAT.
        return SyncRequestDto.ConsentAdsDto.CcpaDto(
            isDoNotSellMyDataEnabled = if (isDoNotSellMyDataEnabled) 1 else 0,
            date = formatDate(timestamp = lastModifiedTimestamp)
        )
    }

    private fun formatDate(timestamp: Long): String {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe and this
        // runs on Rx threads. Locale.US keeps ASCII digits, and Z writes the device's zone offset,
        // for example +0200.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        // The Long is treated as epoch milliseconds by Format.format.
        return format.format(timestamp)
    }

}
