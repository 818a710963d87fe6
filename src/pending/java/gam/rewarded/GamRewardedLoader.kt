/*
 * Loads GAM rewarded ads for the bidding pipeline. Given a floor and an ad unit chosen upstream,
 * it starts an SDK load and suspends until the load callback resumes it with a result. It also
 * exposes the session tracker and logger dependencies that the callback reads when it wraps a
 * loaded ad.
 */
package gam.rewarded

import adlog.AdsLog
import app.dalvavel.AdLoadResult
import app.dalvavel.PriceParams
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import di.GamRewardedDi
import kotlinx.coroutines.suspendCancellableCoroutine
import loader.BaseAdLoader
import loader.LoadParams
import logging.LoggerDi
import pricing.Floor
import session.SessionTracker
import java.util.logging.Level

class GamRewardedLoader(
    params: GamRewardedDi
) : BaseAdLoader<String, GamRewardedAdapter>(params.adapter, params.providerDi.loggerDi.loaderDi) {

    val sessionTracker: SessionTracker = params.providerDi.sessionTracker

    val loggerDi: LoggerDi = params.providerDi.loggerDi

    override suspend fun loadAd(
        bidResponse: Pair<Floor, String>?,
        priceParams: PriceParams,
        requestTimeMillis: Long
    ): AdLoadResult {
        // The cast expects callers to pass LoadParams here; any other PriceParams type throws
        // ClassCastException.
        val request = priceParams as LoadParams
        // With no bid response there is no ad unit, so the failure is recorded with an empty ad
        // unit id.
        if (bidResponse == null) {
            return loadFailed("", "Unable to serve ad due to missing adUnit.")
        }

        val priceFloor: Double = bidResponse.first.cpm
        val adUnitId: String = bidResponse.second

        val log = AdsLog.log
        val level = Level.CONFIG
        // The message is formatted only when logging is enabled.
        if (log.isEnabled) {
            log.delegate.log(level, "[GoogleAdManagerRewarded] process request with priceFloor $priceFloor & adUnitId: $adUnitId")
        }

        // Cancelling the coroutine does not stop the SDK load; the callback checks isActive and
        // discards late results.
        return suspendCancellableCoroutine { continuation ->
            RewardedAd.load(
                request.activity,
                adUnitId,
                AdManagerAdRequest.Builder().build(),
                GamRewardedLoadCallback(
                    continuation = continuation,
                    loader = this,
                    request = request,
                    priceFloor = priceFloor,
                    adUnitId = adUnitId,
                    requestTime = requestTimeMillis
                )
            )
        }
    }
}
