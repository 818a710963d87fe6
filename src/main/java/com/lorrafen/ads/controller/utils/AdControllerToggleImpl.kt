/*
 * Keeps client and server enable flags in atomics and treats ads as enabled only when both are
 * true. Each real flag change pushes the combined state into a subject, and stateObservable shapes
 * that subject for subscribers.
 */
package com.lorrafen.ads.controller.utils

import com.lorrafen.log.BaseLog
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean

class AdControllerToggleImpl(
    clientEnabled: Boolean = false,
    serverEnabled: Boolean = false,
    private val log: BaseLog
) : AdControllerToggle {

    private val _isClientEnabled = AtomicBoolean(clientEnabled)
    private val _isServerEnabled = AtomicBoolean(serverEnabled)

    /**
     * Must stay below the two atomics: fields initialize in order, so reading isEnabled before
     * they exist would throw.
     */
    private val stateSubject = BehaviorSubject.createDefault(isEnabled)

    override var isClientEnabled: Boolean
        get() = _isClientEnabled.get()
        set(value) {
            log.i("Client ${if (value) "enable" else "disable"} called")
            // Succeeds only when the flag actually flips, so repeating the current value just logs
            // a warning and emits nothing.
            if (_isClientEnabled.compareAndSet(!value, value)) {
                stateSubject.onNext(isEnabled)
            } else {
                log.w("Already ${if (value) "enabled" else "disabled"}")
            }
        }

    override var isServerEnabled: Boolean
        get() = _isServerEnabled.get()
        set(value) {
            // Unlike the client setter, a repeated value here is silent.
            if (_isServerEnabled.compareAndSet(!value, value)) {
                log.i("Server ${if (value) "enable" else "disable"} called")
                stateSubject.onNext(isEnabled)
            }
        }

    override val isEnabled: Boolean
        get() = isClientEnabled && isServerEnabled

    /**
     * Each access builds a new chain: repeats are dropped and leading false states are skipped, so
     * states false, false, true, false reach a subscriber as true, false.
     */
    override val stateObservable: Observable<Boolean>
        get() = stateSubject
            .distinctUntilChanged()
            .skipWhile { isEnabled -> !isEnabled }
}
