/*
 * Starts the MoPub SDK as soon as it is constructed and reports readiness two ways.
 * initCompletable is backed by a subject that completes from MoPub's init callback, while
 * isInitialized asks MoPub directly each time. isRetryAllowed reads MoPub's per-ad-unit request
 * rate limit.
 */
package com.lorrafen.ads.networks.mopub

import android.content.Context
import com.lorrafen.ads.log.AdsLog
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import com.lorrafen.extensions.debug
import com.lorrafen.lifecycle.activity.ActivityTracker
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.logging.MoPubLog
import com.mopub.network.RequestRateTracker
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

/**
 * Construction starts MoPub initialization with the first ad unit the config names;
 * [initCompletable] completes once MoPub reports it initialized.
 */
internal class MoPubWrapperImpl(
    context: Context,
    moPubConfig: MoPubConfig,
    activityTracker: ActivityTracker
) : MoPubWrapper {

    /**
     * A CompletableSubject keeps its completion, so a subscriber that arrives after init completes
     * at once.
     */
    private val initSubject: CompletableSubject = CompletableSubject.create()

    private val requestRateTracker: RequestRateTracker = RequestRateTracker.getInstance()

    /**
     * Exposed as a plain Completable so that callers cannot complete the subject themselves.
     */
    override val initCompletable: Completable = initSubject

    override val isInitialized: Boolean
        get() = MoPub.isSdkInitialized()

    /**
     * Starts as the constructor's config. Assigning a new one later does not re-run the
     * initialization in init.
     */
    override var config: MoPubConfig = moPubConfig

    init {
        // Takes the first non-empty ad unit in banner, inter, rewarded, native order. For example,
        // an empty banner id and inter id "abc" give "abc", and all empty give "".
        val adUnitId = with(moPubConfig) {
            listOf(bannerMediatorConfig, interMediatorConfig, rewardedMediatorConfig, nativeMediatorConfig)
        }.map { it.adUnitId }.firstOrNull { it.isNotEmpty() }.orEmpty()

        // MoPub logs at DEBUG only when context.debug is true, otherwise not at all.
        val sdkConfig = SdkConfiguration.Builder(adUnitId)
            .withLogLevel(if (context.debug) MoPubLog.LogLevel.DEBUG else MoPubLog.LogLevel.NONE)
            .build()

        AdsLog.v("[MoPubWrapper] Initialization")
        // Uses the foreground activity when there is one, else the constructor's context.
        MoPub.initializeSdk(activityTracker.foregroundActivity ?: context, sdkConfig) {
            AdsLog.v("[MoPubWrapper] Initialization complete")
            initSubject.onComplete()
        }
    }

    /**
     * A retry waits while MoPub's rate limit for the ad unit lasts.
     */
    override fun isRetryAllowed(adUnit: String): Boolean =
        requestRateTracker.getTimeUntilLimitEnds(adUnit) <= 0L
}
