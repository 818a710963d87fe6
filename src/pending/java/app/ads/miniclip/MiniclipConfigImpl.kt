/*
 * Keeps Miniclip switched off as an ad network for every ad type and placement, while still
 * carrying the first-party data flag it was given.
 */
package app.ads.miniclip

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdPlacement
import com.lorrafen.ads.AdType

data class MiniclipConfigImpl(
    private val firstPartyDataEnabled: Boolean,
) : MiniclipConfig {

    override val adNetwork: AdNetwork = AdNetwork.Miniclip

    override fun isEnabledFor(adType: AdType, placement: AdPlacement): Boolean = false

    override val isEnabled: Boolean = false

    override val isFirstPartyDataEnabled: Boolean = firstPartyDataEnabled

}
