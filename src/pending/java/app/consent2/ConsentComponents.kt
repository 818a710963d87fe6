/*
 * Wraps each consent manager in one info-provider or rules object and builds a MediationRules
 * repository from five of them. The ConsentRequestManager is wrapped twice, once as
 * RequestInfoProvider and once as RequestStateInfoProvider. Field names do not follow the wrapped
 * types: adsStore wraps the CCPA manager, ccpaStore wraps the partner manager, and tcfStore wraps
 * the ads consent manager. syncStore, ccpaStore and tcfStore are left out of the repository.
 */
package app.consent2

import app.ads.AdsConsentManager
import app.ccpa.CcpaManager
import app.consent.GdprManager
import app.consentsync.ConsentSyncManager
import app.infoproviders.CcpaInfoProvider
import app.infoproviders.FallbackRules
import app.infoproviders.GdprInfoProvider
import app.infoproviders.MediationRules
import app.infoproviders.MultiPlacementRules
import app.infoproviders.PartnerInfoProvider
import app.infoproviders.RegionInfoProvider
import app.infoproviders.RequestInfoProvider
import app.infoproviders.RequestStateInfoProvider
import app.partners.PartnerConsentManager
import app.region.RegionManager
import app.request.ConsentRequestManager

class ConsentComponents(
    syncSource: ConsentSyncManager,
    settingsSource: ConsentRequestManager,
    consentSource: RegionManager,
    remoteSource: GdprManager,
    ccpaSource: CcpaManager,
    adsSource: PartnerConsentManager,
    tcfSource: AdsConsentManager
) {

    val syncApi = FallbackRules(syncSource)
    val settingsApi = RequestInfoProvider(settingsSource)
    val syncStore = RequestStateInfoProvider(settingsSource)
    val settingsLoader = RegionInfoProvider(consentSource)
    val remoteStore = GdprInfoProvider(remoteSource)
    val adsStore = CcpaInfoProvider(ccpaSource)
    val ccpaStore = PartnerInfoProvider(adsSource)
    val tcfStore = MultiPlacementRules(tcfSource)
    val consentInfoRepository =
        MediationRules(syncApi, settingsApi, settingsLoader, remoteStore, adsStore)
}
