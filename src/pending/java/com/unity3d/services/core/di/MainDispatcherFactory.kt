package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Used to provide an instance of [CoroutineDispatcher] for injection via services registry.
 */
internal class MainDispatcherFactory(
    private val moduleInstance: UnityAdsModule
) : Function0<CoroutineDispatcher> {

    /**
     * No registry lookup is made. The dispatcher comes straight from the module.
     */
    override fun invoke(): CoroutineDispatcher = moduleInstance.mainDispatcher()

}
