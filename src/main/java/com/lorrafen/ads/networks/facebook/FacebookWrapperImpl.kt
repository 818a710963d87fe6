/*
 * Keeps the Facebook Audience Network and BiddingKit set up according to a FacebookConfig.
 * Construction, and each config change to a different value, runs initialization when the config
 * is enabled. Initialization applies the test mode, starts the SDKs, fetches the bidder token on
 * the io scheduler, and stores the token on the main thread. The wrapper counts as initialized
 * only when the SDK reports itself initialized and a non-empty token has been stored.
 */
package com.lorrafen.ads.networks.facebook

import android.content.Context
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdsManagerTestApi
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.facebook.config.FacebookConfig
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.BidderTokenProvider
import com.facebook.biddingkit.bridge.BiddingKit
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class FacebookWrapperImpl(
    initialConfig: FacebookConfig,
    private val context: Context
) : FacebookWrapper {

    override var config: FacebookConfig = initialConfig
        set(value) {
            // Assigning an equal config is ignored, so it does not repeat initialization.
            if (value == field) {
                return
            }
            field = value
            onConfigUpdated()
        }

    override val isInitialized: Boolean
        get() = AudienceNetworkAds.isInitialized(context) && bidderToken.isNotEmpty()

    override val appId
        get() = config.appId

    /**
     * Only written after a fetch returns a non-empty token.
     */
    override var bidderToken: String = ""
        private set

    init {
        onConfigUpdated()
    }

    private fun onConfigUpdated() {
        if (config.isEnabled) {
            initialize()
        } else {
            AdsLog.v("[Facebook] Disabled via config")
        }
    }

    private fun initialize() {
        // A stored token means setup has already completed, so re-enabling only logs completion.
        if (bidderToken.isNotEmpty()) {
            onInitialized()
            return
        }

        AdsLog.v("[Facebook] Initialization")

        BiddingKit.setDebugBuild(AdsManagerTestApi.isTestModeEnabled(AdNetwork.FACEBOOK))
        AdSettings.setTestMode(AdsManagerTestApi.isTestModeEnabled(AdNetwork.FACEBOOK))

        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context)
        }
        BiddingKit.init(context)

        // A null token becomes empty so the Single can emit. An empty token leaves isInitialized
        // false, and nothing retries until a different enabled config arrives.
        Single.fromCallable { BidderTokenProvider.getBidderToken(context) ?: "" }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { token ->
                if (token.isNotEmpty()) {
                    bidderToken = token
                    onInitialized()
                } else {
                    AdsLog.w("[Facebook] bidderToken is empty. Provider not initialized")
                }
            }
            .subscribe()
    }

    private fun onInitialized() {
        AdsLog.v("[Facebook] Initialization complete")
    }
}
