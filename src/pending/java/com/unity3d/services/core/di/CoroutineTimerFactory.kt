package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Used to provide an instance of [CommonCoroutineTimer] for injection via services registry.
 */
internal class CoroutineTimerFactory(
    private val registry: ServicesRegistry
) : Function0<CoroutineTimer> {

    /**
     * Each call creates a new timer bound to the dispatcher registered as "default_dispatcher".
     */
    override fun invoke(): CoroutineTimer = CommonCoroutineTimer(
        defaultDispatcher = registry.resolveService<CoroutineDispatcher>("default_dispatcher")
    )

}
