/*
 * Fetches and exposes identifiers for the running install: Google advertising info, the Firebase
 * installation id, the Adjust id, the AppSet id, an easy app id read from manifest meta-data, and
 * a euid handled by EuidManager. The advertising, Firebase and Adjust lookups are built as
 * retrying Rx Singles on the io scheduler and cached. Each is subscribed once in init, so fetching
 * starts when the instance is created and later subscribers share the cached outcome. Public
 * getters deliver those results on the main thread, and the three Completable methods combine them
 * so callers can wait for the first id, the two main ids, or all three. The companion's
 * ModuleHolder factory calls the private constructor with a Context.
 */
package com.lorrafen.identification

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.core.util.Pair
import com.adjust.sdk.Adjust
import com.lorrafen.extensions.getMetaData
import com.lorrafen.identification.euid.EuidManager
import com.lorrafen.identification.log.IdentificationLog
import com.lorrafen.identification.settings.IdentificationSettingsImpl
import com.lorrafen.rx.RetryWithRule
import com.lorrafen.utils.ModuleHolder
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.installations.FirebaseInstallations
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

internal class Identification private constructor(context: Context) : IdentificationApi {

    /**
     * The cast assumes the application context is an Application; any other Context type would
     * throw here during construction.
     */
    private val context: Application = context.applicationContext as Application

    private val euidManager = EuidManager(IdentificationSettingsImpl(context))

    /**
     * cache() makes each upstream fetch, including its retries, run at most once, then replays its
     * success or final error to every later subscriber.
     */
    private val adjustIdSingle = createAdjustIdSingle().cache()
    private val adInfoSingle = createAdInfoSingle().cache()
    private val firebaseInstanceIdSingle = createFirebaseInstanceIdSingle().cache()

    override val adInfo: Single<AdvertisingIdClient.Info>
        get() = adInfoSingle
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Unlike adInfo, this builds a fresh uncached Single on every access, so each subscription
     * runs a new Play services check, advertising id lookup and retry cycle.
     */
    override val adInfoActual: Single<AdvertisingIdClient.Info>
        get() = createAdInfoSingle()

    override val googleAdId: Single<String>
        get() = adInfoSingle
            .map { adInfo ->
                adInfo.id!!
            }
            .observeOn(AndroidSchedulers.mainThread())

    override val firebaseInstanceId: Single<String>
        get() = firebaseInstanceIdSingle
            .observeOn(AndroidSchedulers.mainThread())

    override val adjustId: Single<String>
        get() = adjustIdSingle
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * The meta-data is read on first access only; a missing value is logged at that point, and the
     * empty result is then kept.
     */
    override val easyAppId: String by lazy {
        readEasyAppId()
    }

    /**
     * Holds an empty id with SCOPE_APP until the AppSet task in init succeeds; if that task fails,
     * this placeholder stays.
     */
    override var appSetId: AppSetIdInfo = AppSetIdInfo("", AppSetIdInfo.SCOPE_APP)
        private set

    override var euid: String
        get() = euidManager.euid
        set(value) {
            euidManager.euid = value
        }

    init {
        // These subscriptions start the cached fetches eagerly, and the returned disposables are
        // not kept.
        adjustIdSingle.subscribe()
        adInfoSingle.subscribe()
        firebaseInstanceIdSingle.subscribe()
        AppSet.getClient(context).appSetIdInfo
            .addOnSuccessListener { appSetIdInfo ->
                appSetId = appSetIdInfo
                IdentificationLog.v("AppSetId: ${appSetIdInfo.id}")
            }
            .addOnFailureListener { error -> IdentificationLog.e("Error on AppSetId fetch", error) }
    }

    override fun asIdentificationCompletable(): Completable {
        // merge emits whichever id arrives first, take(1) ends the stream on that first value, and
        // ignoreElements turns it into a Completable.
        return Single.merge(
            googleAdId,
            firebaseInstanceId
        ).take(1).ignoreElements()
    }

    override fun asIdentificationMainCompletable(): Completable {
        return Single.zip(
            googleAdId,
            firebaseInstanceId,
            BiFunction { t1: String, t2: String ->
                Pair(t1, t2)
            }
        ).ignoreElement()
    }

    override fun asIdentificationFullCompletable(): Completable {
        return Single.zip(
            googleAdId,
            firebaseInstanceId,
            adjustId,
            Function3<String, String, String, String> { t1, t2, t3 ->
                ""
            }
        ).ignoreElement()
    }

    private fun createAdInfoSingle(): Single<AdvertisingIdClient.Info> = Single.create<AdvertisingIdClient.Info> { emitter ->
        val connectionResult =
            GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context)
        // When Play services is unavailable, the error text comes from its own error string and
        // the advertising id client is never called.
        if (connectionResult != ConnectionResult.SUCCESS) {
            emitter.onError(
                IllegalStateException(
                    "Google Play services error: " +
                            GoogleApiAvailabilityLight.getInstance().getErrorString(connectionResult)
                )
            )
            return@create
        }

        try {
            // This call blocks, which is why the Single subscribes on Schedulers.io().
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            emitter.onSuccess(adInfo)
            IdentificationLog.v("GoogleAdId: $adInfo")
        } catch (error: Exception) {
            // Skips onError after disposal, so a lookup that fails after its subscriber has gone
            // reports nothing.
            if (!emitter.isDisposed)
                emitter.onError(error)
        }
    }
        .subscribeOn(Schedulers.io())
        .retryWhen(object : RetryWithRule(RETRY_RULES) {
            override fun willScheduleRetry(seconds: Int) {
                IdentificationLog.d("GoogleAdId will retry in $seconds(s)")
            }
        })
        .doOnError { error -> IdentificationLog.e("Error on GoogleAd fetch", error) }

    private fun createFirebaseInstanceIdSingle(): Single<String> = Single.create<String> { emitter ->
        try {
            FirebaseInstallations.getInstance().id
                .addOnCompleteListener {
                    // failures are reported by the failure listener below
                    if (it.isSuccessful) {
                        emitter.onSuccess(it.result!!)
                        IdentificationLog.v("FirebaseInstanceId: ${it.result}")
                    }
                }
                .addOnFailureListener {
                    emitter.onError(it)
                }
        } catch (error: Exception) {
            // Catches exceptions thrown while getting the Firebase instance or starting its id
            // task, before any listener is attached.
            emitter.onError(error)
        }
    }
        .subscribeOn(Schedulers.io())
        .retryWhen(object : RetryWithRule(RETRY_RULES) {
            override fun willScheduleRetry(seconds: Int) {
                IdentificationLog.d("FirebaseInstanceId will retry in $seconds(s)")
            }
        })
        .doOnError { error ->
            IdentificationLog.e("Error on FirebaseInstanceId fetch", error)
        }

    private fun createAdjustIdSingle(): Single<String> = Single.create<String> { emitter ->
        if (Adjust.isEnabled() && !TextUtils.isEmpty(Adjust.getAdid())) {
            val adjustId = Adjust.getAdid()
            IdentificationLog.v("AdjustId: $adjustId")
            emitter.onSuccess(adjustId)
        } else {
            // Treating a disabled Adjust or an empty adid as an error makes retryWhen poll again,
            // using RETRY_RULES_ADJUST and shouldRetryLast.
            emitter.onError(Throwable("AdjustId not ready"))
        }
    }
        .subscribeOn(Schedulers.io())
        .retryWhen(object : RetryWithRule(RETRY_RULES_ADJUST, shouldRetryLast = true) {
            override fun willScheduleRetry(seconds: Int) {
                IdentificationLog.d("AdjustId will retry in $seconds(s)")
            }
        })
        .doOnError { error -> IdentificationLog.e("Error on AdjustId fetch", error) }

    private fun readEasyAppId(): String {
        val easyAppId = context.getMetaData(META_KEY_EASY_APP_ID)
        if (easyAppId.isNullOrEmpty()) {
            IdentificationLog.e("EasyAppID not found. Please add this line to AndroidManifest: <meta-data android:name=\"$META_KEY_EASY_APP_ID\" android:value=\"@string/non-translatable-res-app-id-here\" />")
        }

        // A missing key returns an empty string instead of null, matching the non-null easyAppId
        // property.
        return easyAppId ?: ""
    }

    companion object : ModuleHolder<Identification, Context>({ context ->
        Identification(context)
    }) {
        // @JvmStatic lets Java callers reach init and getInstance directly on the class; both only
        // forward to ModuleHolder.
        @JvmStatic
        override fun init(arg: Context): Identification = super.init(arg)

        @JvmStatic
        override fun getInstance(): Identification = super.getInstance()
    }
}
