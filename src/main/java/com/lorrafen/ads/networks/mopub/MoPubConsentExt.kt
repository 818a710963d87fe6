/*
 * Turns MoPub's consent listener into an Rx stream. Java callers reach it through the class named
 * MoPubExt.
 */
@file:JvmName("MoPubExt")

package com.lorrafen.ads.networks.mopub

import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.ConsentStatusChangeListener
import com.mopub.common.privacy.PersonalInfoManager
import io.reactivex.Observable

/**
 * MoPub's consent status: the current one, then each change, until disposed.
 */
fun PersonalInfoManager.asMoPubConsentStatusObservable(): Observable<ConsentStatus> =
    Observable.create { emitter ->
        val listener = ConsentStatusChangeListener { _, newStatus, _ -> emitter.onNext(newStatus) }
        subscribeConsentStatusChangeListener(listener)
        // Disposing the subscription unregisters the listener from MoPub.
        emitter.setCancellable { unsubscribeConsentStatusChangeListener(listener) }
        // Emitted after the listener is registered, so a change in between is not lost. At worst
        // the same status appears twice.
        emitter.onNext(personalInfoConsentStatus)
    }
