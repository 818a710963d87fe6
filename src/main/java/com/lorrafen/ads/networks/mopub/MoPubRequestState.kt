package com.lorrafen.ads.networks.mopub

import com.lorrafen.ads.mopub.MoPubRequestsStateObservable
import io.reactivex.Observable

/**
 * Emits whether MoPub's ad requests are failing: true after a failed request, false while idle or
 * once one has succeeded.
 */
fun asMoPubRequestStateObservable(): Observable<Boolean> =
    MoPubRequestsStateObservable.asObservable()
        .map { state -> state == MoPubRequestsStateObservable.State.FAILED }
