/*
 * Turns an optional AdsConfigDto into a MoPubConfig made of four per-format attempt timeouts, a
 * set of disabled partner networks and four per-format mediator configs. Each timeout is read in
 * seconds from the MoPub section, converted to milliseconds and passed to validate with its own
 * default and bounds. Partner flags are re-keyed by AdNetwork and filtered down to the disabled
 * ones. The four mediator sub-mappers each read their own ad unit id from the same dto. A null dto
 * or a missing section still produces a MoPubConfigImpl, because every chain tolerates null.
 */
package com.lorrafen.ads.config.mapper.networks.mopub

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.mapper.validate
import com.lorrafen.ads.config.mapper.validateBoolean
import com.lorrafen.ads.networks.mopub.config.MoPubConfig
import com.lorrafen.ads.networks.mopub.config.MoPubConfigImpl
import java.util.concurrent.TimeUnit

/**
 * Passed to validateBoolean as the fallback for each partner flag.
 */
private const val DEFAULT_IS_PARTNER_ENABLED = true

/**
 * Each ad format has a default, a min and a max in milliseconds, and map hands all three to
 * validate together; the dto itself supplies seconds.
 */
private const val DEFAULT_BANNER_ATTEMPT_TIMEOUT_MILLIS = 10_000L // 10 sec.
private const val MIN_BANNER_ATTEMPT_TIMEOUT_MILLIS = 1_000L // 1 sec.
private const val MAX_BANNER_ATTEMPT_TIMEOUT_MILLIS = 15_000L // 15 sec.

private const val DEFAULT_INTER_ATTEMPT_TIMEOUT_MILLIS = 30_000L // 30 sec.
private const val MIN_INTER_ATTEMPT_TIMEOUT_MILLIS = 1_000L // 1 sec.
private const val MAX_INTER_ATTEMPT_TIMEOUT_MILLIS = 60_000L // 60 sec.

private const val DEFAULT_REWARDED_ATTEMPT_TIMEOUT_MILLIS = 30_000L // 30 sec.
private const val MIN_REWARDED_ATTEMPT_TIMEOUT_MILLIS = 1_000L // 1 sec.
private const val MAX_REWARDED_ATTEMPT_TIMEOUT_MILLIS = 60_000L // 60 sec.

private const val DEFAULT_NATIVE_AD_ATTEMPT_TIMEOUT_MILLIS = 10_000L // 10 sec.
private const val MIN_NATIVE_AD_ATTEMPT_TIMEOUT_MILLIS = 1_000L // 1 sec.
private const val MAX_NATIVE_AD_ATTEMPT_TIMEOUT_MILLIS = 15_000L // 15 sec.

/**
 * Sub-mappers default to fresh instances, and a caller may pass other instances of these concrete
 * types.
 */
class MoPubConfigMapper(
    private val bannerMediatorConfigMapper: MoPubBannerMediatorConfigMapper = MoPubBannerMediatorConfigMapper(),
    private val interMediatorConfigMapper: MoPubInterstitialMediatorConfigMapper = MoPubInterstitialMediatorConfigMapper(),
    private val rewardedMediatorConfigMapper: MoPubRewardedMediatorConfigMapper = MoPubRewardedMediatorConfigMapper(),
    private val nativeMediatorConfigMapper: MoPubNativeMediatorConfigMapper = MoPubNativeMediatorConfigMapper()
) {

    fun map(dto: AdsConfigDto?): MoPubConfig {
        // The chain yields null when dto, networksConfig, moPubConfig or the field is missing; let
        // then skips the conversion, so validate receives null. Otherwise seconds become
        // milliseconds, e.g. 12 becomes 12_000, which lies within the 1_000 to 15_000 banner
        // bounds. toMillis saturates at Long.MAX_VALUE instead of overflowing.
        val bannerAttemptTimeout = dto?.networksConfig
            ?.moPubConfig
            ?.bannerAttemptTimeoutSeconds
            ?.let {
                TimeUnit.SECONDS.toMillis(it)
            }
            .validate(
                default = DEFAULT_BANNER_ATTEMPT_TIMEOUT_MILLIS,
                min = MIN_BANNER_ATTEMPT_TIMEOUT_MILLIS,
                max = MAX_BANNER_ATTEMPT_TIMEOUT_MILLIS
            )

        val interAttemptTimeout = dto?.networksConfig
            ?.moPubConfig
            ?.interAttemptTimeoutSeconds
            ?.let {
                TimeUnit.SECONDS.toMillis(it)
            }
            .validate(
                default = DEFAULT_INTER_ATTEMPT_TIMEOUT_MILLIS,
                min = MIN_INTER_ATTEMPT_TIMEOUT_MILLIS,
                max = MAX_INTER_ATTEMPT_TIMEOUT_MILLIS
            )

        val rewardedAttemptTimeout = dto?.networksConfig
            ?.moPubConfig
            ?.rewardedAttemptTimeoutSeconds
            ?.let {
                TimeUnit.SECONDS.toMillis(it)
            }
            .validate(
                default = DEFAULT_REWARDED_ATTEMPT_TIMEOUT_MILLIS,
                min = MIN_REWARDED_ATTEMPT_TIMEOUT_MILLIS,
                max = MAX_REWARDED_ATTEMPT_TIMEOUT_MILLIS
            )

        // Native ads use the same default and bounds as banners, not the longer interstitial and
        // rewarded ones.
        val nativeAttemptTimeout = dto?.networksConfig
            ?.moPubConfig
            ?.nativeAttemptTimeoutSeconds
            ?.let {
                TimeUnit.SECONDS.toMillis(it)
            }
            .validate(
                default = DEFAULT_NATIVE_AD_ATTEMPT_TIMEOUT_MILLIS,
                min = MIN_NATIVE_AD_ATTEMPT_TIMEOUT_MILLIS,
                max = MAX_NATIVE_AD_ATTEMPT_TIMEOUT_MILLIS
            )

        // Builds the set of networks whose flag comes out false. mapKeys turns each string key
        // into an AdNetwork; if two strings map to the same network, the later entry's value wins.
        val disabledPartners = dto?.networksConfig
            ?.moPubConfig
            ?.partnersEnabled
            ?.mapKeys { AdNetwork.fromString(it.key) }
            ?.filterKeys { it != AdNetwork.UNKNOWN }
            ?.filterValues { !it.toInt().validateBoolean(DEFAULT_IS_PARTNER_ENABLED) }
            ?.keys
            .orEmpty()

        // Each sub-mapper receives the whole dto, even when it is null, and picks its own ad unit
        // id; an absent id yields a disabled mediator config.
        val bannerMediatorConfig = bannerMediatorConfigMapper.map(dto)
        val interMediatorConfig = interMediatorConfigMapper.map(dto)
        val rewardedMediatorConfig = rewardedMediatorConfigMapper.map(dto)
        val nativeMediatorConfig = nativeMediatorConfigMapper.map(dto)

        return MoPubConfigImpl(
            bannerAttemptTimeoutMillis = bannerAttemptTimeout,
            interAttemptTimeoutMillis = interAttemptTimeout,
            rewardedAttemptTimeoutMillis = rewardedAttemptTimeout,
            nativeAdAttemptTimeoutMillis = nativeAttemptTimeout,
            disabledPartners = disabledPartners,
            bannerMediatorConfig = bannerMediatorConfig,
            interMediatorConfig = interMediatorConfig,
            rewardedMediatorConfig = rewardedMediatorConfig,
            nativeMediatorConfig = nativeMediatorConfig
        )
    }
}
