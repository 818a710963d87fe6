/*
 * Bids for an Ogury interstitial. Each loadBid call either fails at once when no request result is
 * given, or creates a load listener, starts an Ogury ad load and suspends until that listener
 * resumes the coroutine with a success or fail result.
 */
package app.ogury

import app.core.AdDependencies
import app.log.LogHolder
import app.ogury.di.OguryAdapterDi
import app.dalvavel.BidRequest
import app.dalvavel.DalvaVelResult
import app.dalvavel.adapter.DalvaVelAdapter
import app.dalvavel.adapter.DalvaVelParams
import app.price.Floor
import com.ogury.ad.OguryInterstitialAd
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.logging.Level

/** Interstitial ad DalvaVel adapter for Ogury. */
class OguryInterstitialAdapter(
    config: OguryAdapterDi
) : DalvaVelAdapter<String, OguryAdapterConfigImpl>(
    config.adapterConfig,
    config.sdkComponent.dependencies.adapterDependencies
) {

    /**
     * Read by the load listener, which hands these dependencies to its event reporter.
     */
    val sdkDependencies: AdDependencies = config.sdkComponent.dependencies

    override suspend fun loadBid(
        requestResult: Triple<*, Floor, String>?,
        requestParams: BidRequest,
        timeoutMillis: Long
    ): DalvaVelResult {
        // Throws ClassCastException if the request is not DalvaVelParams.
        val adUnit = requestParams as DalvaVelParams
        // With no request result there is no unit id, so the fail result carries an empty
        // adUnitId.
        return if (requestResult == null) {
            createFailResult(
                adUnitId = "",
                description = "Unable to serve ad due to missing adUnit."
            )
        } else {
            // Example: a Triple whose floor value is 1.5 and whose third element is "u1" gives
            // priceFloor 1.5 and adUnitId "u1".
            val priceFloor: Double = requestResult.second.value
            val adUnitId: String = requestResult.third
            val log = LogHolder.dalvaVel
            if (log.isEnabled) {
                log.logger.log(
                    Level.CONFIG,
                    "[OguryInterstitial] process request with priceFloor $priceFloor & adUnit: $adUnitId"
                )
            }
            suspendCancellableCoroutine { continuation ->
                OguryLoadListener(
                    continuation = continuation,
                    adapter = this,
                    adUnit = adUnit,
                    priceFloor = priceFloor,
                    requestTimeMillis = timeoutMillis,
                    adUnitId = adUnitId
                ).also {
                    // The listener is set before load(), so the loaded or error callback reaches
                    // it. The timeout is passed on as requestTimeMillis.
                    OguryInterstitialAd(adUnit.context, adUnitId)
                        .apply { setListener(it) }
                        .load()
                }
            }
        }
    }
}
