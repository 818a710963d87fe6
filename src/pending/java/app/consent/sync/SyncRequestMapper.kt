/*
 * Combines installation identifiers with a prebuilt SyncDto into an ApplySyncRequest. The GPP sid,
 * session count and vendor list version are read from the manager at call time. The request then
 * passes through the b40 and j40 calls and is returned as Any.
 */
package app.consent.sync

import androidx.compose.foundation.text.selection.y0_2
import com.lorrafen.consent2.sync.dto.SyncDto
import ui.Some

class SyncRequestMapper(
    private val syncManager: SyncManagerImpl,
    private val source: Some<SyncDto>,
) : (Triple<String, String, String>) -> Any {

    override fun invoke(installationIds: Triple<String, String, String>): Any {
        // The triple is read in order as installation id, advertising id and eaid, so a different
        // ordering sends mismatched identifiers.
        val (installationId, advertisingId, eaid) = installationIds
        val syncApi = syncManager.syncApi
        val dto = source.value
        val gdprConsentSettings = syncManager.gdprConsentSettings
        val gppSid = gdprConsentSettings.getGppSid()
        val sessionCount = syncManager.sessionTracker.session.count
        val vendorListVersion = gdprConsentSettings.getVendorListVersion()

        val syncRequest = ApplySyncRequest(
            syncApi,
            installationId,
            advertisingId,
            eaid,
            vendorListVersion,
            sessionCount,
            dto,
            gppSid,
        )
        val single = b40.a_2(syncRequest)
        val onSuccess = androidx.media3.extractor.text.b_2(y0_2(syncApi, 2))
        return b40.h_2(single, onSuccess).c(j40.a_2.c)
    }
}
