/*
 * Bridges the ad SDK's global impression callback into safety storage: inject registers a listener
 * that turns each reported impression into a record, and records arrive only after inject has run.
 */
package com.lorrafen.ads.safety.acceptor.miterix

import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.model.SafetyInfoImpl
import com.lorrafen.ads.safety.storage.SafetyInfoStorageRouter
import com.fyber.inneractive.sdk.external.ImpressionData
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnGlobalImpressionDataListener

/**
 * Records Miterix impressions through a global SDK listener. Calling reject clears it, and no
 * further records are stored.
 */
class MiterixAcceptor(private val storage: SafetyInfoStorageRouter) {

    fun inject() {
        InneractiveAdManager.setImpressionDataListener(object :
            OnGlobalImpressionDataListener {
            // Every impression is stored with type banner whatever the ad format, and the
            // advertiser domain fills the URL slot without the URL encoding AdmobAcceptor applies.
            override fun onImpression(spotId: String?, unitId: String?, data: ImpressionData) {
                SafetyLog.v("Miterix ImpressionData $data, spotId $spotId")
                storage.put(
                    SafetyInfoImpl(
                        "banner",
                        data.creativeId,
                        data.advertiserDomain,
                        "miterix"
                    )
                )
            }
        })

        SafetyLog.d("MiterixAcceptor injected")
    }

    fun reject() {
        InneractiveAdManager.clearImpressionDataListener()
        SafetyLog.d("MiterixAcceptor rejected")
    }
}
