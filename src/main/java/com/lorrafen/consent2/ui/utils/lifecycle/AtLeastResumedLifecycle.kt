/*
 * Wraps a lifecycle owner so that its STARTED state reads as CREATED. Observers that check this
 * state for STARTED or above therefore become active only once the owner is resumed. Adding and
 * removing observers goes to the real lifecycle, so events still come from it.
 */
package com.lorrafen.consent2.ui.utils.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class AtLeastResumedLifecycle(private val owner: LifecycleOwner) : Lifecycle() {

    override fun addObserver(observer: LifecycleObserver) {
        owner.lifecycle.addObserver(observer)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        owner.lifecycle.removeObserver(observer)
    }

    /**
     * The mapping is real STARTED to reported CREATED. RESUMED, CREATED, INITIALIZED and DESTROYED
     * pass through unchanged.
     */
    override val currentState: State
        get() = when (owner.lifecycle.currentState) {
            State.STARTED -> State.CREATED
            else -> owner.lifecycle.currentState
        }
}

/**
 * An owner whose observers count as active only while this owner is resumed.
 */
internal fun LifecycleOwner.atLeastResumed(): LifecycleOwner {
    val lifecycle = AtLeastResumedLifecycle(this)
    // Each call creates a new wrapper and owner, and they share nothing with earlier calls.
    return object : LifecycleOwner {
        override val lifecycle: Lifecycle = lifecycle
    }
}
