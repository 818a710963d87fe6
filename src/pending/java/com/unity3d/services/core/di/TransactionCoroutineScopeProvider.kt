/*
 * Delegates to UnityAdsModule.transactionCoroutineScope with the same three registry inputs as the
 * token scope provider. These inputs are the dispatchers, the "sdk" exception handler and the
 * "public_job" job.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

/**
 * provider class for the transaction [CoroutineScope]
 */
internal class TransactionCoroutineScopeProvider(
    val module: UnityAdsModule,
    val registry: ServicesRegistry
) : () -> CoroutineScope {

    override fun invoke(): CoroutineScope {
        // Only the module method differs from TokenCoroutineScopeProvider; the named keys match
        // exactly.
        return module.transactionCoroutineScope(
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
            registry.resolveService(ServiceKey("sdk", CoroutineExceptionHandler::class)),
            registry.resolveService(ServiceKey("public_job", CompletableJob::class)),
        )
    }
}
