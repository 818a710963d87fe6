/*
 * Wraps the Google Mobile Ads SDK as an ad network. Construction applies the initial config and
 * starts a coroutine that waits for this network's tracked initialization before muting ad audio,
 * while initSdk starts the SDK with a listener that reports completion.
 */
package admob

import admobads.AdMobAdsProvider
import ads.networkwrapper.BaseAdNetworkWrapper
import ads.networkwrapper.InitAction
import ads.networkwrapper.NetworksInitTracker
import androidx.compose.material.NetworkInitParams
import app.ads.admob.AdMobConfig
import app.context.AppContextHolder
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.MobileAds
import consent.ConsentManager
import coroutine.AppScopes
import kotlinx.coroutines.launch

class AdMobWrapper(
    initialConfig: AdMobConfig,
    consentManager: ConsentManager,
    appContext: AppContextHolder,
) : BaseAdNetworkWrapper<AdMobConfig>(AdNetwork.AdMob, initialConfig, appContext) {

    /**
     * Built on first access, so the provider and its consent manager are only touched when first
     * needed.
     */
    val helper: AdMobAdsProvider by lazy {
        AdMobAdsProvider(consentManager)
    }

    init {
        onConfigUpdated(initialConfig)

        AppScopes.appScope.launch {
            // Any failure while waiting or muting is caught here and never reaches the scope's
            // exception handler.
            runCatching {
                // Wait until the network is initialized, then mute it
                NetworksInitTracker.networkInitAsync(adNetwork).await()
                MobileAds.setAppMuted(true)
            }
        }
    }

    override fun initSdk(params: NetworkInitParams, initCallback: InitAction) {
        val listener = AdMobInitListener(initCallback)
        MobileAds.initialize(context, listener)
    }
}
