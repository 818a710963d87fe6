/*
 * Owns at most one bid controller for an ad type and passes loadBid to it. Config changes update
 * that controller, create a new one or destroy it.
 */
package com.lorrafen.ads.bid

import com.lorrafen.ads.AdType
import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.bid.config.PreBidConfig
import com.lorrafen.ads.bid.di.BidManagerDi
import com.lorrafen.ads.bid.log.BidManagerLog
import io.reactivex.Single

internal class BidManagerImpl(di: BidManagerDi) : BidManager {

    private val adType = di.adType
    private val controllerDi = di.controllerDi

    override var config: PreBidConfig = di.initialConfig
        set(value) {
            // Equal configs are ignored, so the controller is not touched.
            if (field == value) return

            BidManagerLog.d("Config update: $value")
            // Runs before field is assigned, so it works from the new value passed in.
            updateController(value)
            field = value
        }

    /**
     * Created from the initial config even when it is disabled; the controller then skips auctions
     * on its own.
     */
    private var bidController: BidController? = createBidController(adType, config)

    private fun updateController(config: PreBidConfig) {
        if (!config.isEnabled) {
            //Disable bidding logic and destroy current controller
            BidManagerLog.v("BidManager $adType. Disabled via config")
            // A later enabling config builds a fresh controller rather than reusing this one.
            bidController?.destroy()
            bidController = null
        } else {
            //Enable bidding logic (if required).
            //Update bidController config (if created earlier)
            val controller = bidController
            if (controller != null) {
                controller.config = config
            } else {
                bidController = createBidController(adType, config)
            }
        }

    }

    private fun createBidController(adType: AdType, config: PreBidConfig): BidController {
        return BidControllerV3Impl(
            controllerDi,
            config,
            adType
        )
    }

    /**
     * Without a controller, callers get an immediate Fail with DISABLED.
     */
    override fun loadBid(impressionId: ImpressionId): Single<out BidManagerResult> {
        return bidController
            ?.loadBid(impressionId)
            ?: Single.just(BidManagerResult.Fail(BidErrorCode.DISABLED))
    }

}
