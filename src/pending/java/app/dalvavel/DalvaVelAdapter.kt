/*
 * Defines how a post-bid manager queries and loads one ad network: support and enablement checks,
 * a price-to-floor lookup, a static floor, and a suspending load that returns an AdLoadResult.
 */
package app.dalvavel

import androidx.annotation.AnyThread
import app.ads.dalvavel.DalvaVelAttemptTracker
import base.AdController
import com.lorrafen.ads.AdNetwork
import pricing.Floor
import settings.PostBidSettings

internal interface DalvaVelAdapter<ParamsT : PriceParams, AdT : AdController> {

    /**
     * @return True if post bid requests are supported
     */
    fun isDalvaVelSupported(): Boolean
    /**
     * Returns the floor matching a requested price, or null when none applies.
     */
    fun getAdForPrice(price: Double): Floor?
    fun isEnabled(): Boolean
    fun getFloorPrice(): Double

    @AnyThread
    suspend fun load(
        price: Double,
        params: ParamsT,
        listener: DalvaVelAttemptTracker,
        withFloor: Boolean,
        prevBid: Floor?,
        config: PostBidSettings.Options,
    ): AdLoadResult

    val adNetwork: AdNetwork
    val priority: Int
}
