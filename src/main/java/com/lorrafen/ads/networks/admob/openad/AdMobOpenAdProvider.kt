/*
 * Loads AdMob app-open ads as RxJava Singles for the open-ad controller. Each load wraps
 * AppOpenAd.load in Single.create and routes the SDK callback through a proxy, so disposing the
 * Single cuts the link. Both success and failure arrive through onSuccess, as a Success or Fail
 * result, never as a stream error. Orientation is fixed once, from the context's configuration at
 * construction.
 */
package com.lorrafen.ads.networks.admob.openad

import android.content.Context
import android.content.res.Configuration
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.controller.openad.OpenAdProvider
import com.lorrafen.ads.controller.openad.OpenAdProviderResult
import com.lorrafen.ads.controller.openad.analytics.OpenAdLoggerImpl
import com.lorrafen.ads.controller.openad.analytics.di.OpenAdLoggerDi
import com.lorrafen.ads.networks.admob.openad.di.AdMobOpenAdProviderDi
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import io.reactivex.Single

/**
 * [OpenAdProvider] implementation for AdMob network.
 */
internal class AdMobOpenAdProvider(
    di: AdMobOpenAdProviderDi
) : OpenAdProvider {

    private val context: Context = di.context
    private val loggerDi: OpenAdLoggerDi = di.loggerDi
    /**
     * Read once at construction, so later rotations do not change the requested orientation;
     * undefined or any other value falls back to portrait.
     */
    private val orientation: Int = context.resources.configuration.orientation.let { orientation ->
        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                AppOpenAd.APP_OPEN_AD_ORIENTATION_LANDSCAPE
            }
            else -> AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT
        }
    }

    override fun load(impressionId: ImpressionId, adUnitId: String): Single<OpenAdProviderResult> {
        // Nothing loads until subscription, and each subscriber starts its own SDK load.
        return Single.create<OpenAdProviderResult> { emitter ->
            val callback = object : AppOpenAdLoadCallback() {
                override fun onAdLoaded(appOpenAd: AppOpenAd) {
                    emitter.onSuccess(
                        OpenAdProviderResult.Success(
                            AdMobOpenAd(
                                adNetwork = AdNetwork.ADMOB,
                                impressionId = impressionId,
                                logger = OpenAdLoggerImpl(loggerDi),
                                appOpenAd = appOpenAd
                            )
                        )
                    )
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Failure travels as a value carrying the error text, so subscribers must
                    // check for Fail rather than rely on onError.
                    emitter.onSuccess(OpenAdProviderResult.Fail(loadAdError.toString()))
                }
            }
            val callbackProxy = AdMobOpenAdLoadCallbackProxy(callback)
            // On dispose the proxy stops forwarding, so a late SDK result never reaches a disposed
            // emitter and the proxy no longer references the callback.
            emitter.setCancellable {
                callbackProxy.callback = null
            }
            // The SDK receives the proxy, not the callback, so cancellation can detach without any
            // SDK call.
            AppOpenAd.load(
                context,
                adUnitId,
                GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder()).build(),
                orientation,
                callbackProxy
            )
        }
    }
}
