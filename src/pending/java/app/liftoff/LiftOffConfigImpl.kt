/*
 * Config that always reports itself disabled and refuses every ad type and placement; only the
 * first-party data flag comes from the constructor.
 */
package app.liftoff

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdPlacement
import com.lorrafen.ads.AdType

/**
 * Impl of [LiftOffConfig].
 */
internal data class LiftOffConfigImpl(
    private val firstPartyDataEnabled: Boolean
) : LiftOffConfig {

    override val adNetwork: AdNetwork = AdNetwork.Vungle

    override fun isEnabled(): Boolean = false

    override fun canShow(adType: AdType, config: AdPlacement): Boolean = false

    override fun isFirstPartyDataEnabled(): Boolean = firstPartyDataEnabled
}
