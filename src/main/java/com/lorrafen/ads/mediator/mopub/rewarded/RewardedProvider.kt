package com.lorrafen.ads.mediator.mopub.rewarded

import android.app.Activity
import com.lorrafen.ads.analytics.ImpressionId
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Data provider for rewarded ads based on MoPub SDK.
 */
internal interface RewardedProvider<Config, Params> {

    /**
     * Config parameters.
     * Can be replaced in runtime.
     */
    var config: Config

    /**
     * Returns True if provider was initialized.
     */
    fun isInitialized(): Boolean

    /**
     * Returns True if:
     * - Provider was initialized
     * - Provider is enabled by [config]
     * - Mediator allows a retry for the ad unit
     */
    fun isReady(): Boolean

    /**
     * Completes if MoPub rewarded was initialized
     */
    val initCompletable: Completable

    /**
     * Returns [Single] that emits [RewardedProviderResult] with:
     * [Rewarded] in case of success
     * [String] failReason in case of not available
     */
    fun loadRewarded(
        activity: Activity,
        impressionId: ImpressionId,
        params: Params? = null
    ): Single<RewardedProviderResult>
}
