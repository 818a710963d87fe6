/*
 * Gates each bid request on the provider's enabled and initialized flags, raises the price by the
 * configured step, then calls the subclass's loadInternal; the disabled, uninitialized and failing
 * paths come back as Fail results rather than as errors.
 */
package com.lorrafen.ads.dalvavel

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.dalvavel.log.DalvaVelLog
import com.lorrafen.ads.dalvavel.provider.DalvaVelProvider
import com.lorrafen.utils.CalendarProvider
import io.reactivex.Single
import java.math.BigDecimal

internal abstract class BaseDalvaVelAdapter<ParamsT : Any, AdT : Any, ProviderT : DalvaVelProvider>(
    protected val adType: AdType,
    protected val provider: ProviderT,
    protected val calendar: CalendarProvider,
) : DalvaVelAdapter<ParamsT, AdT> {

    /**
     * Read once at construction, unlike the getters below, which read provider on every access.
     */
    protected val adNetwork: AdNetwork = provider.adNetwork

    override val isEnabled: Boolean
        get() = provider.isEnabled

    override val step: Double
        get() = provider.config.auctionConfig.step

    override val priority: Int
        get() = provider.config.auctionConfig.priority

    final override fun load(price: Double, params: ParamsT): Single<DalvaVelRequestResult<AdT>> {
        // Taken before any check, so it marks when load was called; it is passed on as
        // requestedTimestamp.
        val timestamp = calendar.nowTimestamp()

        // Checks run eagerly when load is called, not on subscription, and a provider that is both
        // disabled and uninitialized reports DISABLED.
        return when {
            !isEnabled -> {
                DalvaVelLog.d("$adNetwork. $adType adapter disabled")
                Single.just(DalvaVelRequestResult.Fail(adNetwork, DalvaVelProviderErrorCode.DISABLED))
            }
            !provider.isInitialized -> {
                DalvaVelLog.d("$adNetwork. Not initialized.")
                Single.just(
                    DalvaVelRequestResult.Fail(
                        adNetwork,
                        DalvaVelProviderErrorCode.NO_INITIALIZED
                    )
                )
            }
            else -> {
                val finalPrice = calculateFinalPrice(price)
                DalvaVelLog.v("$adNetwork. Request bid for $adType, with price = $finalPrice")

                loadInternal(finalPrice, params, timestamp)
                    .onErrorReturn {
                        DalvaVelLog.d("$adNetwork. Error on bid for $adType request: $it")
                        DalvaVelRequestResult.Fail(adNetwork, DalvaVelProviderErrorCode.INTERNAL_ERROR)
                    }
                    .doOnSuccess { DalvaVelLog.d("$adNetwork. Result for $adType: $it") }
            }
        }
    }

    protected abstract fun loadInternal(
        finalPrice: Double,
        params: ParamsT,
        requestedTimestamp: Long
    ): Single<DalvaVelRequestResult<AdT>>

    /**
     * Adds via BigDecimal built from decimal strings, so price 0.1 with step 0.2 gives 0.3, not
     * 0.30000000000000004.
     */
    private fun calculateFinalPrice(price: Double): Double {
        val step: BigDecimal = step.toBigDecimal()

        return price.toBigDecimal()
            .add(step)
            .toDouble()
    }
}
