/*
 * Delegates scope creation to UnityAdsModule.getTokenCoroutineScope and feeds it the SDK
 * dispatchers, the "sdk" exception handler and the "public_job" CompletableJob from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * provider class for the token [CoroutineScope]
 */
internal class TokenCoroutineScopeProvider(
    val module: UnityAdsModule,
    val registry: ServicesRegistry
) : () -> CoroutineScope {

    override fun invoke(): CoroutineScope {
        // A new lookup and module call happen on every invoke.
        return module.getTokenCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", CompletableJob::class)),
        )
    }
}
