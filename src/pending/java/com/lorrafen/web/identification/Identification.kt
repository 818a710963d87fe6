/*
 * Fetches four identifiers (Google advertising info, Firebase instance id, Adjust id and an app id
 * from manifest meta-data) as RxJava Singles, and offers completables that wait on combinations of
 * them. Each private create method builds a Single that runs on the io scheduler, retries on a
 * delay table and logs failures. At construction each Single is cached and subscribed at once, so
 * fetching starts eagerly and every later caller shares one result. The public getters add
 * delivery on the main thread, except getAdInfoActual, which builds a fresh Single on each call.
 */
package com.lorrafen.web.identification

import android.app.Application
import android.content.Context
import com.adjust.sdk.Adjust
import com.lorrafen.extensions.getMetaData
import com.lorrafen.rx.RetryWithRule
import com.lorrafen.utils.ModuleHolder
import com.lorrafen.web.log.WebLog
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

/**
 * Provides access to device Ids
 */
class Identification private constructor(context: Context) : IdentificationApi {

    companion object : ModuleHolder<Identification, Context>(::Identification) {

        @JvmStatic
        override fun init(arg: Context): Identification = super.init(arg)

        @JvmStatic
        override fun getInstance(): Identification = super.getInstance()
    }

    /**
     * Declared before the cached Singles, whose eager subscribe reads it; the cast throws
     * ClassCastException if applicationContext is not an Application.
     */
    private val context: Application = context.applicationContext as Application

    /**
     * Provides Adjust Id.
     */
    private val adjustIdSingle = createAdjustIdSingle()
        .cache()
        .apply { subscribe() }

    /**
     * Provides Google Play advertising Id.
     */
    private val adInfoSingle = createAdInfoSingle()
        .cache()
        .apply { subscribe() }

    /**
     * Provides FirebaseInstanceID.
     */
    private val firebaseInstanceIdSingle = createFirebaseInstanceIdSingle()
        .cache()
        .apply { subscribe() }

    /**
     * Provides lorrafen application Id.
     */
    private val easyAppIdSingle = createEasyAppIdSingle()
        .cache()
        .apply { subscribe() }

    /**
     * Shares the cached result, so a cached error is also replayed to every later subscriber.
     */
    override fun getAdInfo(): Single<Info> = adInfoSingle
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Skips the cache, so each subscription queries Play services again and can return a changed
     * advertising id.
     */
    override fun getAdInfoActual(): Single<Info> = createAdInfoSingle()

    override fun getGoogleAdId(): Single<String> = adInfoSingle
        .map { it.id }
        .observeOn(AndroidSchedulers.mainThread())

    override fun getFirebaseInstanceId(): Single<String> = firebaseInstanceIdSingle
        .observeOn(AndroidSchedulers.mainThread())

    override fun getAdjustId(): Single<String> = adjustIdSingle
        .observeOn(AndroidSchedulers.mainThread())

    override fun getEasyAppId(): Single<String> = easyAppIdSingle
        .observeOn(AndroidSchedulers.mainThread())

    /**
     * Complete as soon as one of required ids is completed
     * Don't complete if both required ids are errored
     */
    override fun asIdentificationCompletable(): Completable = Single
        .merge(
            getGoogleAdId(),
            getFirebaseInstanceId()
        ).take(1)
        .ignoreElements()

    /**
     * Complete when both required ids are available
     * Don't complete if one of required ids is errored
     */
    override fun asIdentificationMainCompletable(): Completable = Single
        .zip<String, String, Unit>(
            getGoogleAdId(),
            getFirebaseInstanceId(),
            BiFunction { _, _ -> Unit }
        )
        .ignoreElement()

    /**
     * Complete when all ids are available
     * Don't complete if one of the ids is errored
     */
    override fun asIdentificationFullCompletable(): Completable = Single
        .zip<String, String, String, Unit>(
            getGoogleAdId(),
            getFirebaseInstanceId(),
            getAdjustId(),
            Function3 { _, _, _ -> Unit }
        )
        .ignoreElement()

    private fun createAdInfoSingle(): Single<Info> = Single
        .create<Info> { emitter ->
            val status = GoogleApiAvailabilityLight.getInstance()
                .isGooglePlayServicesAvailable(context)

            // A non-success status fails at once; retryWhen then resubscribes, so the availability
            // check runs again after each delay.
            if (status != ConnectionResult.SUCCESS) {
                emitter.onError(IllegalStateException("Google Play services error: ${GoogleApiAvailabilityLight.getInstance()
                    .getErrorString(status)}"))
                return@create
            }

            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                emitter.onSuccess(info)
                WebLog.v("Identification. GoogleAdId: $info")

            } catch (e: Exception) {
                // Checking disposal keeps an error from reaching RxJava's global error handler
                // after the subscriber has gone.
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
        .subscribeOn(Schedulers.io())
        .retryWhen(object : RetryWithRule(RETRY_RULES) {
            // Logs only the delay that RetryWithRule passes in, for example 5 with RETRY_RULES.
            override fun willScheduleRetry(seconds: Int) {
                WebLog.d("Identification. GoogleAdId will retry in $seconds(s)")
            }
        })
        .doOnError { e -> WebLog.e("Identification. Error on GoogleAd fetch", e) }

    private fun createFirebaseInstanceIdSingle(): Single<String> = Single
        .create<String> { emitter ->
            try {
                // Any exception from the Firebase call becomes an error that retryWhen handles.
                emitter.onSuccess(FirebaseInstanceId.getInstance().id)
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
        .subscribeOn(Schedulers.io())
        .retryWhen(object : RetryWithRule(RETRY_RULES) {
            override fun willScheduleRetry(seconds: Int) {
                WebLog.d("Identification. FirebaseInstanceId will retry in $seconds(s)")
            }
        })
        .doOnError { e -> WebLog.e("Identification. Error on FirebaseInstanceId fetch", e) }

    private fun createAdjustIdSingle(): Single<String> = Single
        .create<String> { emitter ->
            val id = Adjust.getAdid()
            // A null or empty id is treated as not yet available, so the error lets the retry poll
            // Adjust again.
            if (id.isNullOrEmpty()) {
                emitter.onError(Throwable("AdjustId is not available yet"))
            } else {
                emitter.onSuccess(id)
            }
        }
        .subscribeOn(Schedulers.io())
        .retryWhen(object : RetryWithRule(RETRY_RULES_ADJUST, true) {
            // RETRY_RULES_ADJUST holds one delay of 2 seconds.
            override fun willScheduleRetry(seconds: Int) {
                WebLog.d("Identification. AdjustId will retry in $seconds(s)")
            }
        })
        .doOnError { e -> WebLog.e("Identification. Error on AdjustId fetch", e) }

    /**
     * There is no subscribeOn or retry here, so the manifest read runs on the subscribing thread,
     * which for the eager subscribe is the constructor's thread. A missing value fails once, and
     * the cache keeps that error.
     */
    private fun createEasyAppIdSingle(): Single<String> = Single
        .create<String> { emitter ->
            val id = context.getMetaData(META_KEY_EASY_APP_ID)
            if (id.isNullOrEmpty()) {
                // The message names the exact manifest entry, matching META_KEY_EASY_APP_ID, that
                // the integrating app must add.
                emitter.onError(Throwable("EasyAppID not found. Please add this line to AndroidManifest: <meta-data android:name=\"com.lorrafen.EasyAppId\" android:value=\"@string/non-translatable-res-app-id-here\" />"))
            } else {
                emitter.onSuccess(id)
            }
        }
        .doOnError { e -> WebLog.e("Identification. Error on EasyAppId fetch", e) }

}
