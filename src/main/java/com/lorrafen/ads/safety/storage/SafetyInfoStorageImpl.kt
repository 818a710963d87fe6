/*
 * Keeps the latest SafetyInfo for each network name and hands it out now or when it next arrives.
 * put writes to the map before it emits on the subject. A Maybe subscribed after put finds the
 * stored value, and one subscribed earlier gets it from the subject. reset only drops the stored
 * entry, so callers already waiting keep waiting.
 */
package com.lorrafen.ads.safety.storage

import com.lorrafen.ads.safety.log.SafetyLog
import com.lorrafen.ads.safety.model.SafetyInfo
import io.reactivex.Maybe
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeoutException

/**
 * Storage for [ SafetyInfo ]
 * [asMaybe] waits for an update of the requested network if none is stored yet
 */
class SafetyInfoStorageImpl : SafetyInfoStorage {

    /**
     * Keyed by adNetwork.value. A later put for the same network replaces the earlier entry.
     */
    private val storage = mutableMapOf<String, SafetyInfo>()
    private val updateSubject = PublishSubject.create<SafetyInfo>()

    override fun put(safetyInfo: SafetyInfo) {
        storage[safetyInfo.adNetwork.value] = safetyInfo
        SafetyLog.i("New SafetyInfo in storage: $safetyInfo")
        updateSubject.onNext(safetyInfo)
    }

    override fun reset(network: String) {
        SafetyLog.v("Storage. Remove from $network")
        storage.remove(network)
    }

    override fun asMaybe(network: String): Maybe<SafetyInfo> =
        Maybe.create<SafetyInfo> { emitter ->
            storage[network]?.let { emitter.onSuccess(it) }
                ?: run {
                    // Nothing is stored yet, so wait for later puts and complete with the first
                    // one for this network. The subject does not replay, so only puts made after
                    // this subscription are seen.
                    val disposable = updateSubject
                        .filter { it.adNetwork.value == network }
                        .take(1)
                        .singleOrError()
                        .doOnSuccess { emitter.onSuccess(it) }
                        .subscribe()
                    // Disposing the Maybe also unsubscribes from the subject.
                    emitter.setCancellable { disposable.dispose() }
                }
        }.doOnError { onExtractionException(it) }

    private fun onExtractionException(exception: Throwable) {
        if (exception is TimeoutException) {
            SafetyLog.v("Timeout on SafetyInfo extraction\n${exception.localizedMessage}")
        } else {
            SafetyLog.w("Error on SafetyInfo extraction", exception)
        }
    }

}
