/*
 * Builds four lazy RxJava Completables for the config module's server calls: config, adid, promo
 * and a Firebase config upload. Each chain gets base request params for its action from the
 * inherited prepareBaseRequestParams and runs on the io scheduler. It then executes a
 * ConfigRequest or StringRequest with the shared client and the one device-info serializer.
 * Failures go to RetryWithRule with one shared retry array. Only the config and promo chains save
 * results to ConfigSettings and report to ConfigLogger. Nothing is sent until a caller subscribes.
 */
package com.lorrafen.config.web

import android.content.Context
import android.os.SystemClock
import com.lorrafen.config.analytics.ConfigLogger
import com.lorrafen.config.log.ConfigLog
import com.lorrafen.config.settings.ConfigSettings
import com.lorrafen.rx.RetryWithRule
import com.lorrafen.web.BaseRequestManager
import com.lorrafen.web.ConnectionManager
import com.lorrafen.web.ServerParamsProvider
import com.lorrafen.web.request.StringRequest
import com.lorrafen.web.utils.DeviceInfo
import com.lorrafen.web.utils.DeviceInfoSerializer
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.net.SocketTimeoutException
import java.net.UnknownHostException

private const val ACTION_CONFIG = "config"
private const val ACTION_FIREBASE_CONFIG = "firebase_config"
private const val ACTION_ADID = "adid"
/**
 * The promo request is sent with the action value "promo", not a name matching this constant.
 */
private const val ACTION_LANVITEC_CONFIG = "promo"

private const val PARAM_FIREBASE_CONFIG = "firebase_config"

private const val REASON_NO_INTERNET = "no_internet"
private const val REASON_TIMEOUT = "timeout"
private const val REASON_UNKNOWN = "unknown"

/**
 * All four retryWhen calls below use this same array, so every request shares one retry schedule.
 */
private val RETRY_RULES = intArrayOf(15, 25, 40, 60)

internal class ConfigRequestManager constructor(
    context: Context,
    connectionManager: ConnectionManager,
    private val settings: ConfigSettings,
    private val logger: ConfigLogger,
    private val serverParamsProviders: Set<ServerParamsProvider>
) : BaseRequestManager(context, connectionManager) {

    // Set from elapsedRealtime when sendConfigRequest is called, not when it is subscribed.
    // Retries never refresh it, so the logger receives the first call's time.
    var lastConfigRequestTimestamp: Long = 0L
        private set

    // Built once from the context and reused by every request this manager sends.
    private val deviceInfoSerializer = DeviceInfoSerializer(DeviceInfo(context))

    // Uses the set passed by the caller, not the providers given to the constructor.
    fun sendConfigRequest(
        serverParamsProviders: Set<ServerParamsProvider>
    ): Completable {
        lastConfigRequestTimestamp = SystemClock.elapsedRealtime()

        return isConnected
            .flatMap {
                prepareBaseRequestParams(
                    ACTION_CONFIG, serverParamsProviders
                )
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                ConfigRequest(
                    context,
                    connectionManager.client,
                    deviceInfoSerializer
                )
                    .exec(params)
            }
            .doOnSubscribe {
                ConfigLog.v("ConfigRequest: send")
            }
            .doOnSuccess {
                // Only the response's config field is saved; the two version fields are not stored
                // here.
                settings.saveConfig(it.config)
                logger.sendConfigLoaded(lastConfigRequestTimestamp)
            }
            .doOnError { throwable: Throwable ->
                val reason = when (throwable) {
                    is UnknownHostException -> REASON_NO_INTERNET
                    is SocketTimeoutException -> REASON_TIMEOUT
                    is ConfigRequestException -> throwable.code.toString()
                    else -> throwable.message ?: REASON_UNKNOWN
                }
                // doOnError sits before retryWhen, so each failed attempt is logged and reported,
                // not only the last one. For example, a ConfigRequestException with code 503
                // reports "503", and a SocketTimeoutException reports "timeout".
                logger.sendConfigLoadFailed(reason)
                ConfigLog.e("ConfigRequest: failed - $reason")
            }
            .retryWhen(object : RetryWithRule(RETRY_RULES) {
                // Called only for logging before each scheduled retry; it does not change the
                // delay.
                override fun willScheduleRetry(seconds: Int) {
                    ConfigLog.d("ConfigRequest: Retry in $seconds(s)")
                }
            })
            .ignoreElement()
    }

    fun sendAdidRequest(): Completable {
        // Unlike the other three requests, this chain does not start from isConnected; the action
        // string goes straight into param preparation.
        return Single.just(ACTION_ADID)
            .flatMap { action: String ->
                prepareBaseRequestParams(
                    action, serverParamsProviders
                )
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                ConfigRequest(
                    context,
                    connectionManager.client,
                    deviceInfoSerializer
                )
                    .exec(params)
            }
            .doOnSubscribe { ConfigLog.v("AdidRequest: send") }
            .doOnSuccess { ConfigLog.v("AdidRequest: completed") }
            .doOnError { ConfigLog.e("AdidRequest: error") }
            .retryWhen(object : RetryWithRule(RETRY_RULES) {
                override fun willScheduleRetry(seconds: Int) {
                    ConfigLog.d("AdidRequest: Retry in $seconds(s)")
                }
            })
            .ignoreElement()
    }

    fun sendLanviTecConfigRequest(): Completable {
        // Captured at call time, so retries reuse it and the logger gets the time of the first
        // attempt.
        val requestTimestamp = SystemClock.elapsedRealtime()
        return isConnected
            .flatMap {
                prepareBaseRequestParams(
                    ACTION_LANVITEC_CONFIG, serverParamsProviders
                )
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                StringRequest(
                    context, connectionManager.client, deviceInfoSerializer
                )
                    .exec(params)
            }
            .doOnSuccess {
                ConfigLog.v("LanviTecConfigRequest: complete $it")
                // The raw response string is stored as-is; it is not parsed first.
                settings.saveLanviTecConfig(it)
                logger.sendLanviTecConfigLoaded(requestTimestamp)
            }
            .doOnError { ConfigLog.e("LanviTecConfigRequest: error") }
            .retryWhen(object : RetryWithRule(RETRY_RULES) {
                override fun willScheduleRetry(seconds: Int) {
                    ConfigLog.d("LanviTecConfigRequest: Retry in $seconds(s)")
                }
            })
            .ignoreElement()
    }

    fun sendFirebaseConfig(firebaseConfigJson: String): Completable {
        return isConnected
            .flatMap {
                prepareBaseRequestParams(
                    ACTION_FIREBASE_CONFIG, serverParamsProviders
                )
            }
            .map { bundle ->
                bundle.put(PARAM_FIREBASE_CONFIG, firebaseConfigJson)
                // The return value of put is ignored; the same params object is passed on with the
                // JSON added under the firebase_config key.
                bundle
            }
            .subscribeOn(Schedulers.io())
            .flatMap { params ->
                StringRequest(
                    context, connectionManager.client, deviceInfoSerializer
                )
                    .exec(params)
            }
            .doOnError { ConfigLog.e("Error on FirebaseConfigRequest") }
            .retryWhen(object : RetryWithRule(RETRY_RULES) {
                override fun willScheduleRetry(seconds: Int) {
                    ConfigLog.d("FirebaseConfigRequest: Retry in $seconds(s)")
                }
            })
            .ignoreElement()
    }
}
