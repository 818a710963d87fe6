/*
 * Builds the consent sync payload from the manager's device info, region and consent modules,
 * returning Some with the DTO or None. createDto checks its preconditions in order: the initial
 * check passed, the region is known, a known GDPR consent has TCF version 3 data, partner
 * consents, a stored version and non-empty text, and California has a CCPA answer. Each failed
 * check logs a reason and yields null. Unknown easy, GDPR, CCPA or opt-in states become null
 * sections instead of blocking.
 */
package app.consent.sync

import bits.encodeBits
import ccpa.CcpaState
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.sync.dto.SyncDto
import consentvalues.analyticsConsentValue
import easy.EasyConsentState
import gdpr.GdprState
import optin.OptInState
import ui.None
import ui.Some
import region.Region

class SyncDtoFactory(
    private val syncManager: SyncManagerImpl,
) : (Unit) -> Any {

    /**
     * Returns Any, so the caller receives either Some wrapping the DTO or the None object.
     */
    override fun invoke(unit: Unit): Any {
        val dto = createDto()
        if (dto != null) {
            return Some(dto)
        }
        return None
    }

    private fun createDto(): SyncDto? {
        val deviceInfo = syncManager.deviceInfo
        val consentModule = syncManager.consentModule
        val easyConsent = consentModule.easyConsent
        val privacyConsent = consentModule.privacyConsent
        val optInConsent = consentModule.optInConsent
        val gdprConsent = consentModule.gdprConsent

        if (!consentModule.isInitialCheckPassed()) {
            logConfig { "[Sync] initial check wasn't passed, skipped" }
            return null
        }

        val region = syncManager.regionManager.region
        if (region == Region.UNKNOWN) {
            logConfig { "[Sync] region is unknown, skipped" }
            return null
        }

        val gdprState = gdprConsent.state
        val consentData = gdprConsent.getConsentData()
        val tcfData = consentData.tcfData
        val gdprVersion = gdprConsent.storage.getVersion()
        val gdprText = gdprConsent.storage.preferences.textPreference().get()
        val partnerConsents = consentData.partnerConsents
        val analyticsListState = consentModule.analyticsList.currentState()
        // The later !! on tcfData and partnerConsents rely on this guard, because a known GDPR
        // state only passes once both are non-null.
        if (gdprState != GdprState.UNKNOWN &&
            (tcfData == null || tcfData.version != 3 || partnerConsents == null || gdprVersion == -1 || gdprText.isEmpty())
        ) {
            logConfig { "[Sync] gdpr consent not valid for sync, skipped" }
            return null
        }

        val ccpaState = privacyConsent.state
        // Only US_CA blocks on an unknown CCPA state; in other regions the ccpa section is just
        // left null.
        if (ccpaState == CcpaState.UNKNOWN && region == Region.US_CA) {
            logConfig { "[Sync] ccpa consent not valid for sync, skipped" }
            return null
        }

        val easyState = easyConsent.state
        val easyTimestamp = easyConsent.getTimestamp()
        val easyDto = if (easyState == EasyConsentState.UNKNOWN) {
            null
        } else {
            SyncDto.EasyConsent(easyState.value, SyncManagerImpl.formatTimestamp(easyTimestamp))
        }

        val status = if (syncManager.statusProvider.isActive()) 1 else 0

        val gdprDto = if (gdprState != GdprState.UNKNOWN) {
            val tcf = tcfData!!
            val partners = partnerConsents!!
            val gdprTimestamp = gdprConsent.getTimestamp()
            // Each TCF field is bit-encoded. vendorLegitimateInterests is optional and stays null
            // when the TCF data lacks it.
            val purposes = encodeBits(tcf.purposes)
            val legitimateInterests = encodeBits(tcf.legitimateInterests)
            val vendors = encodeBits(tcf.vendors)
            val vendorLegitimateInterests = tcf.vendorLegitimateInterests?.let { encodeBits(it) }
            val specialFeatures = encodeBits(tcf.specialFeatures)
            // Partner consents keep their keys and map granted to 1, denied to 0, so {a=true,
            // b=false} gives {a=1, b=0}.
            val partnerValues = partners.consents.mapValues { (_, granted) -> if (granted) 1 else 0 }
            // Every analytics list entry is keyed by its analytics id, valued from the state read
            // above. A repeated id keeps the last value.
            val analyticsValues = AnalyticsData.analyticsList.associate { data ->
                data.analytics.id to analyticsConsentValue(data, analyticsListState)
            }
            SyncDto.Consents.Gdpr(
                gdprVersion,
                gdprText,
                purposes,
                legitimateInterests,
                vendors,
                vendorLegitimateInterests,
                specialFeatures,
                partnerValues,
                analyticsValues,
                SyncManagerImpl.formatTimestamp(gdprTimestamp),
            )
        } else {
            null
        }

        val ccpaDto = if (ccpaState != CcpaState.UNKNOWN) {
            SyncDto.Consents.Ccpa(
                if (ccpaState.enabled) 1 else 0,
                SyncManagerImpl.formatTimestamp(privacyConsent.getTimestamp()),
            )
        } else {
            null
        }

        // The stored string is read and sent even when every consent state is unknown.
        val storedString = consentModule.storage.preferences.stringPreference().get()

        val optInDto = if (optInConsent.state != OptInState.UNKNOWN) {
            val optInState = optInConsent.state
            // Both opt-in timestamps use integer division by 1000, so 12999 becomes 12 and the
            // remainder is dropped.
            val startTimestamp = optInConsent.settings.timestampPreference().get().toLong()
            val optInTimestamp = optInConsent.getTimestamp()
            // timestamps are sent in seconds
            SyncDto.Consents.OptIn(optInState.value, startTimestamp / 1000, optInTimestamp / 1000)
        } else {
            null
        }

        // The region is sent by its code along with the 1 or 0 status flag. Device fields are read
        // from deviceInfo at build time.
        val consents = SyncDto.Consents(gdprDto, ccpaDto, storedString, optInDto, region.code, status)
        return SyncDto(
            easyDto,
            consents,
            deviceInfo.getDeviceId(),
            deviceInfo.userAgent,
            deviceInfo.appVersion,
            deviceInfo.osVersion,
            deviceInfo.deviceModel,
        )
    }
}
