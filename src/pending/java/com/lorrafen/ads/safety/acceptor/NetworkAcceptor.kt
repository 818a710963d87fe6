/*
 * Dispatches safety-info requests for banner, interstitial and rewarded ads to the acceptor of the
 * named network, but only when that network's flag in config is on. Each branch first calls the
 * acceptor's find method and then returns the Maybe from asMaybe on the storage for that ad
 * format. All three get methods wrap that Maybe in the same timeout and error-to-empty handling.
 * Changing config re-runs onConfigUpdate, which switches the Miterix acceptor on or off.
 */
package com.lorrafen.ads.safety.acceptor

import android.view.View
import com.lorrafen.ads.safety.acceptor.admob.AdmobAcceptor
import com.lorrafen.ads.safety.acceptor.miterix.MiterixAcceptor
import com.lorrafen.ads.safety.acceptor.mytarget.MyTargetAcceptor
import com.lorrafen.ads.safety.acceptor.yandex.YandexAcceptor
import com.lorrafen.ads.safety.config.SafetyConfig
import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.model.SafetyInfo
import com.lorrafen.ads.safety.storage.SafetyInfoStorage
import com.lorrafen.ads.safety.storage.SafetyInfoStorageImpl
import com.lorrafen.ads.safety.storage.SafetyInfoStorageRouter
import io.reactivex.Maybe
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Default implementation for [BannerAcceptor], [InterstitialAcceptor] and [RewardedAcceptor].
 *
 * @property config Flags for network safety information extraction.
 */
class NetworkAcceptor(
    initialConfig: SafetyConfig,
    private val bannerStorage: SafetyInfoStorage = SafetyInfoStorageImpl(),
    private val interstitialStorage: SafetyInfoStorage = SafetyInfoStorageImpl(),
    private val rewardedStorage: SafetyInfoStorage = SafetyInfoStorageImpl()
) : BannerAcceptor, InterstitialAcceptor, RewardedAcceptor {

    /**
     * All four network acceptors are handed this one router over the same three storages that the
     * get and reset methods use.
     */
    private val storageRouter =
        SafetyInfoStorageRouter(bannerStorage, interstitialStorage, rewardedStorage)
    private val admobAcceptor = AdmobAcceptor(storageRouter)
    private val miterixAcceptor = MiterixAcceptor(storageRouter)
    private val yandexAcceptor = YandexAcceptor(storageRouter)
    private val mytargetAcceptor = MyTargetAcceptor(storageRouter)

    /**
     * Assigning an equal config is ignored, with no log and no re-run of onConfigUpdate. A changed
     * value is stored before onConfigUpdate runs, so that call reads the new flags.
     */
    var config: SafetyConfig = initialConfig
        set(value) {
            if (field == value) return
            SafetyLog.d("config update $value")
            field = value
            onConfigUpdate()
        }

    /**
     * Kotlin runs initializers in the order they are written, so config and miterixAcceptor are
     * already set when this block runs. Moving it above them would make onConfigUpdate read fields
     * that are not initialized yet.
     */
    init {
        onConfigUpdate()
    }

    private fun onConfigUpdate() {
        // Miterix is switched on or off only on config change, not per request.
        if (config.miterixEnabled) {
            miterixAcceptor.inject()
        } else {
            miterixAcceptor.reject()
        }
    }

    override fun getBannerInfo(
        bannerView: View,
        networkName: String,
        timeoutMillis: Long
    ): Maybe<SafetyInfo> {
        // "admob_dalvavel" shares the AdMob branch and flag, but asMaybe gets the name as passed.
        // Unknown or disabled networks complete empty.
        val getInfoPerform = when (networkName) {
            "admob",
            "admob_dalvavel" -> if (config.adMobEnabled) {
                admobAcceptor.findBannerInfo(bannerView)
                bannerStorage.asMaybe(networkName)
            } else Maybe.empty()
            "miterix" -> if (config.miterixEnabled) {
                // Miterix has no find call here; its banner info reaches bannerStorage only
                // through the injected acceptor.
                bannerStorage.asMaybe(networkName)
            } else Maybe.empty()
            "yandex" -> if (config.yandexEnabled) {
                yandexAcceptor.findBannerInfo(bannerView)
                bannerStorage.asMaybe(networkName)
            } else Maybe.empty()
            "mytarget" -> if (config.myTargetEnabled) {
                mytargetAcceptor.findBannerInfo(bannerView)
                bannerStorage.asMaybe(networkName)
            } else Maybe.empty()
            else -> Maybe.empty()
        }

        // If the storage Maybe neither emits nor completes within timeoutMillis, it fails with
        // TimeoutException. For example, with the 500 ms default and no result after 500 ms, the
        // error is logged at debug level. Other errors are logged as warnings. onErrorComplete
        // then turns every error into an empty completion, so callers only ever get a value or
        // empty.
        return getInfoPerform
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .doOnError {
                if (it is TimeoutException) {
                    SafetyLog.d("Timeout on Banner SafetyInfo extraction")
                } else {
                    SafetyLog.w("Error on Banner SafetyInfo extraction ${it.localizedMessage}")
                }
            }
            .onErrorComplete()
    }

    /**
     * Only the banner entry for this name is cleared; interstitial and rewarded storages keep
     * theirs.
     */
    override fun resetBannerInfo(networkName: String) {
        bannerStorage.reset(networkName)
    }

    /**
     * Unlike getBannerInfo there is no miterix branch, so "miterix" falls to else and completes
     * empty even when miterixEnabled is true.
     */
    override fun getInterstitialInfo(
        networkName: String,
        timeoutMillis: Long
    ): Maybe<SafetyInfo> {
        val getInfoPerform = when (networkName) {
            "admob",
            "admob_dalvavel" -> if (config.adMobEnabled) {
                admobAcceptor.findInterstitialInfo()
                interstitialStorage.asMaybe(networkName)
            } else Maybe.empty()
            "yandex" -> if (config.yandexEnabled) {
                yandexAcceptor.findInterstitialInfo()
                interstitialStorage.asMaybe(networkName)
            } else Maybe.empty()
            "mytarget" -> if (config.myTargetEnabled) {
                mytargetAcceptor.findInterstitialInfo()
                interstitialStorage.asMaybe(networkName)
            } else Maybe.empty()
            else -> Maybe.empty()
        }

        return getInfoPerform
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .doOnError {
                if (it is TimeoutException) {
                    SafetyLog.d("Timeout on Interstitial SafetyInfo extraction")
                } else {
                    SafetyLog.w("Error on Interstitial SafetyInfo extraction ${it.localizedMessage}")
                }
            }
            .onErrorComplete()
    }

    override fun resetInterstitialInfo(networkName: String) {
        interstitialStorage.reset(networkName)
    }

    /**
     * Overrides inherit the interface default, so a call without timeoutMillis waits at most
     * DEFAULT_TIMEOUT, 500 ms.
     */
    override fun getRewardedInfo(
        networkName: String,
        timeoutMillis: Long
    ): Maybe<SafetyInfo> {
        // Only admob, admob_dalvavel and mytarget are handled here, so yandex and miterix requests
        // complete empty whatever their flags are.
        val getInfoPerform = when (networkName) {
            "admob",
            "admob_dalvavel" -> if (config.adMobEnabled) {
                admobAcceptor.findRewardedInfo()
                rewardedStorage.asMaybe(networkName)
            } else Maybe.empty()
            "mytarget" -> if (config.myTargetEnabled) {
                mytargetAcceptor.findRewardedInfo()
                rewardedStorage.asMaybe(networkName)
            } else Maybe.empty()
            else -> Maybe.empty()
        }

        return getInfoPerform
            .timeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .doOnError {
                if (it is TimeoutException) {
                    SafetyLog.d("Timeout on Rewarded SafetyInfo extraction")
                } else {
                    SafetyLog.w("Error on Rewarded SafetyInfo extraction ${it.localizedMessage}")
                }
            }
            .onErrorComplete()
    }

    /**
     * Clears only the rewarded storage entry; it does not call any network acceptor.
     */
    override fun resetRewardedInfo(networkName: String) {
        rewardedStorage.reset(networkName)
    }
}
