package com.lorrafen.identification

import com.lorrafen.PublicApi
import com.lorrafen.identification.euid.EuidManagerApi
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSetIdInfo
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Module responsible for user's identification
 */
@PublicApi
interface IdentificationApi : EuidManagerApi {


    /**
     * Cached result, delivered on the main thread.
     */
    val adInfo: Single<AdvertisingIdClient.Info>
    /**
     * Fetched anew on each subscription, bypassing the cache, and delivered off the main thread.
     */
    val adInfoActual: Single<AdvertisingIdClient.Info>
    /**
     * Returned observable completes when the first of these is fetched:
     * - Google Ad Id
     * - embedded app's firebase instance id
     * */
    fun asIdentificationCompletable(): Completable

    /**
     * Returned observable completes when:
     * - Google Ad Id is fetched
     * - embedded app's firebase instance id is fetched
     * - adjust id is fetched
     * */
    fun asIdentificationFullCompletable(): Completable

    /**
     * Returned observable completes when: Google Ad Id and embedded app's firebase instance id are fetched
     * */
    fun asIdentificationMainCompletable(): Completable


    /**
     * The id taken from the cached ad info, delivered on the main thread.
     */
    val googleAdId: Single<String>

    /**
     * Returns  firebase instance id of app that is currently running.
     * */
    val firebaseInstanceId: Single<String>


    /**
     * Returns embedded adjust id
     * */
    val adjustId: Single<String>

    /**
     * Returns embedded app easy app id.
     * */
    val easyAppId: String

    /**
     * The app set id (Google's AppSet API), fetched when the module starts; an empty id until then.
     */
    val appSetId: AppSetIdInfo
}
