package com.lorrafen.ads.safety.acceptor

import com.lorrafen.ads.safety.model.SafetyInfo
import io.reactivex.Maybe

/**
 * Default extraction timeout in milliseconds, used when a caller gives none.
 */
const val DEFAULT_TIMEOUT = 500L

/**
 * Interface for rewarded networks safety information extractor.
 */
interface RewardedAcceptor {

    /**
     * Try to extract info about Rewarded ad by network.
     *
     * @param networkName Name of the ad network to find.
     * @param timeoutMillis Timeout period on SafetyInfo extraction.
     *
     * @return Maybe with [SafetyInfo] if info is not null, or empty Maybe otherwise.
     */
    fun getRewardedInfo(
        networkName: String,
        timeoutMillis: Long = DEFAULT_TIMEOUT
    ): Maybe<SafetyInfo>

    /**
     * Reset previous Rewarded [SafetyInfo].
     */
    fun resetRewardedInfo(networkName: String)
}
