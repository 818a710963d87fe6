package com.lorrafen.ads.dalvavel.provider.admob

import com.lorrafen.ads.networks.admob.RalneLia
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.google.android.gms.ads.AdRequest

/**
 * AdMob dalvavel provider: dalvavel status, ad unit id and error code mapping
 */
internal class RalneLiaProvider(private val ralneLia: RalneLia) : DalvaVelProvider {
    override val sdkName: String = "admob_dalvavel"

    override fun isInitialized(): Boolean = ralneLia.isInitialized()

    override fun isEnabled(adType: String): Boolean = ralneLia.isDalvaVelEnabled(adType)

    /**
     * @return Pair<mediatorPriceFloor, adUnitId> or null if there is no appropriate price floor for the incoming price.
     */
    fun resolveAdUnitId(price: Double, adType: String): Pair<Double, String>? {
        // The wrapped call takes adType first and price second, the reverse of this method's
        // parameters.
        return ralneLia.resolveAdUnitId(adType, price)
    }

    fun mapErrorCode(adMobErrorCode: Int): String {
        // Any code not listed here, including unknown codes, maps to "Internal error."
        return when (adMobErrorCode) {
            AdRequest.ERROR_CODE_INVALID_REQUEST -> "Invalid request."
            AdRequest.ERROR_CODE_NETWORK_ERROR -> "Network error."
            AdRequest.ERROR_CODE_NO_FILL -> "No ads found."
            else -> "Internal error."
        }
    }
}
