package com.lorrafen.web.identification

import com.lorrafen.PublicApi
import com.google.android.gms.ads.identifier.AdvertisingIdClient.Info
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Provides access to device Ids
 */
@PublicApi
interface IdentificationApi {

    /**
     * Provides Google AdInfo object
     */
    fun getAdInfo(): Single<Info>

    /**
     * Provides actual Google AdInfo object
     */
    fun getAdInfoActual(): Single<Info>

    /**
     * Provides Google Play advertising Id
     */
    fun getGoogleAdId(): Single<String>

    /**
     * Provides FirebaseInstanceID
     */
    fun getFirebaseInstanceId(): Single<String>

    /**
     * Provides Adjust Id
     */
    fun getAdjustId(): Single<String>

    /**
     * Provides lorrafen application Id.
     */
    fun getEasyAppId(): Single<String>

    /**
     * Complete as soon as one of required ids is completed
     * Don't complete if both required ids are errored
     */
    fun asIdentificationCompletable(): Completable

    /**
     * Complete when both required ids are available
     * Don't complete if one of required ids is errored
     */
    fun asIdentificationMainCompletable(): Completable

    /**
     * Complete when all ids are available
     * Don't complete if one of the ids is errored
     */
    fun asIdentificationFullCompletable(): Completable

}
