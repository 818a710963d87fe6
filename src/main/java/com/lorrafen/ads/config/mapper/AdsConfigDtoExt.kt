package com.lorrafen.ads.config.mapper

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType
import com.lorrafen.ads.config.dto.AdsConfigDto
import com.lorrafen.ads.config.dto.BannerConfigDto
import com.lorrafen.ads.config.dto.InterstitialConfigDto
import com.lorrafen.ads.config.dto.RewardedConfigDto
import com.lorrafen.ads.networks.config.AdNetworkConfig
import java.util.concurrent.TimeUnit

/**
 * Check ad network is declared for specific adType/adProvider.
 */
internal fun AdsConfigDto?.isAdNetworkDeclared(
    adType: AdType,
    adProvider: AdProvider,
    adNetwork: AdNetwork
): Boolean {
    return when (adType) {
        AdType.BANNER -> {
            when (adProvider) {
                AdProvider.PREBID -> {
                    // A null config, a missing section or missing networks counts as not declared.
                    this?.bannerConfig?.preBidConfig?.networks
                        ?.contains(adNetwork.value) ?: false
                }
                // The mediator ignores the config: only MOPUB is declared, even when the config is
                // null.
                AdProvider.MEDIATOR -> adNetwork == AdNetwork.MOPUB
                AdProvider.DALVAVEL -> {
                    this?.bannerConfig?.dalvaVelConfig?.networks
                        ?.contains(adNetwork.value) ?: false
                }
            }
        }
        AdType.INTERSTITIAL -> {
            when (adProvider) {
                AdProvider.PREBID -> {
                    this?.interstitialConfig?.preBidConfig?.networks
                        ?.contains(adNetwork.value) ?: false
                }
                AdProvider.MEDIATOR -> adNetwork == AdNetwork.MOPUB
                AdProvider.DALVAVEL -> {
                    this?.interstitialConfig?.dalvaVelConfig?.networks
                        ?.contains(adNetwork.value) ?: false
                }
            }
        }
        AdType.REWARDED -> {
            when (adProvider) {
                AdProvider.PREBID -> {
                    this?.rewardedConfig?.preBidConfig?.networks
                        ?.contains(adNetwork.value) ?: false
                }
                AdProvider.MEDIATOR -> adNetwork == AdNetwork.MOPUB
                AdProvider.DALVAVEL -> {
                    this?.rewardedConfig?.dalvaVelConfig?.networks
                        ?.contains(adNetwork.value) ?: false
                }
            }
        }
        // Native ads never report a declared network for any provider.
        AdType.NATIVE -> {
            false
        }
    }
}

/**
 * Check if provider is enabled by ads config networks and adNetworkConfigsMap enabling params.
 */
internal fun Set<String>?.isAdProviderEnabled(
    adType: AdType,
    adProvider: AdProvider,
    adNetworkConfigsMap: Map<String, AdNetworkConfig>
): Boolean {
    // True as soon as one listed network is enabled for this type and provider. Names missing from
    // adNetworkConfigsMap count as disabled, and a null or empty set gives false.
    return this?.asSequence()
        ?.map { adNetwork ->
            adNetworkConfigsMap[adNetwork]?.isEnabled(adType, adProvider) ?: false
        }
        ?.any { isEnabled -> isEnabled } ?: false
}

/**
 * Map set of [AdNetwork] to set of [String].
 */
internal fun Set<AdNetwork>?.networkNames(): Set<String>? {
    // LinkedHashSet keeps the input order. A null receiver stays null rather than becoming an
    // empty set.
    return this?.mapTo(LinkedHashSet()) { it.value }
}

/**
 * Validates this number comparing with [min]/[max] and returns this value if valid.
 * Returns [default] if failed validations.
 *
 * @param min  - min valid value
 * @param max  - max valid value
 * @param minInclusive - accept [min] value
 * @param maxInclusive - accept [max] value
 * @param default - default value used when no this value or failed validation.
 */
fun <T : Comparable<T>> T?.validate(
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true,
    default: T
): T {
    return if (isValid(min, minInclusive, max, maxInclusive)) {
        // This!! cannot throw, because isValid returned false for a null receiver.
        this!!
    } else {
        default
    }
}

/**
 * Validates this number comparing with [min]/[max].
 *
 * @param min  - min valid value
 * @param max  - max valid value
 * @param minInclusive - accept [min] value
 * @param maxInclusive - accept [max] value
 */
fun <T : Comparable<T>> T?.validateOrNull(
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true
): T? {
    return if (isValid(min, minInclusive, max, maxInclusive)) {
        this!!
    } else {
        null
    }
}

/**
 * Validates this number comparing with [min]/[max] and returns this value if valid.
 * Returns [default] if failed validations.
 * Values must be provided in [timeUnit].
 *
 * @param timeUnit - TimeUnit of values.
 * @param min  - min valid value
 * @param max  - max valid value
 * @param minInclusive - accept [min] value
 * @param maxInclusive - accept [max] value
 * @param default - default value used when no this value or failed validation.
 */
fun Long?.validateTime(
    timeUnit: TimeUnit,
    min: Long? = timeUnit.convert(Long.MIN_VALUE, TimeUnit.MILLISECONDS),
    minInclusive: Boolean = true,
    max: Long? = timeUnit.convert(Long.MAX_VALUE, TimeUnit.MILLISECONDS),
    maxInclusive: Boolean = true,
    default: Long
): Long = validate(min, minInclusive, max, maxInclusive, default)

/**
 * Validates this number comparing with [min]/[max].
 *
 * @param min  - min valid value
 * @param max  - max valid value
 * @param minInclusive - accept [min] value
 * @param maxInclusive - accept [max] value
 */
fun <T : Comparable<T>> T?.isValid(
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    maxInclusive: Boolean = true,
): Boolean {
    // A null value is always invalid, so validate and validateOrNull fall back instead of reaching
    // this!!.
    if (this == null) return false
    if (min != null) {
        val lt = this < min
        val le = this <= min
        // An inclusive bound rejects only values below min, and an exclusive one also rejects min
        // itself. With min = 5: 5 passes when minInclusive, and fails when not.
        if ((minInclusive && lt) || (!minInclusive && le)) {
            return false
        }
    }
    if (max != null) {
        val gt = this > max
        val ge = this >= max
        // Mirrors the min check. With max = 10 and maxInclusive = false, 10 fails and 9 passes.
        if ((maxInclusive && gt) || (!maxInclusive && ge)) {
            return false
        }
    }
    return true
}

/**
 * Validates this number comparing with [min]/[max].
 * Values must be provided in [timeUnit].
 *
 * @param timeUnit - TimeUnit of values.
 * @param min  - min valid value
 * @param max  - max valid value
 * @param minInclusive - accept [min] value
 * @param maxInclusive - accept [max] value
 */
internal fun Long?.isValidTime(
    timeUnit: TimeUnit,
    min: Long? = timeUnit.convert(Long.MIN_VALUE, TimeUnit.MILLISECONDS),
    minInclusive: Boolean = true,
    max: Long? = timeUnit.convert(Long.MAX_VALUE, TimeUnit.MILLISECONDS),
    maxInclusive: Boolean = true,
): Boolean = this.isValid(min, minInclusive, max, maxInclusive)

/**
 * Validates this Int as Boolean value and returns this value if valid.
 * Returns [default] if failed validations.
 *
 * Valid raw values are: 0,1, null.
 * 0 - false
 * 1 - true
 *
 * @param default - default boolean value.
 */
fun Int?.validateBoolean(default: Boolean): Boolean {
    // Only 1 and 0 are read. Null or any other number, such as 2 or -1, gives default.
    return when (this) {
        1 -> true
        0 -> false
        else -> default
    }
}

/**
 * Validates this value in [validValues].
 * Returns this value if valid.
 * Returns [default] if failed validations.
 */
fun <T> T?.validateSelector(validValues: Array<out T>, default: T): T {
    // Null always yields default, even if validValues contains null.
    return if (this != null && validValues.contains(this)) this else default
}
