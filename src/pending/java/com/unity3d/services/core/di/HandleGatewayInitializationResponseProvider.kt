/*
 * Builds the Android handler for the gateway's initialization response and returns it under the
 * HandleGatewayInitializationResponse interface. That same interface type is resolved by
 * InitializeBoldSDKProvider, so the resulting handler can be passed to the initialization use
 * case. Its four collaborators are looked up only when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest

import kotlinx.coroutines.CoroutineScope

/**
 * provider class for [HandleGatewayInitializationResponse]
 */
internal class HandleGatewayInitializationResponseProvider(
    val registry: ServicesRegistry
) : () -> HandleGatewayInitializationResponse {

    override fun invoke(): HandleGatewayInitializationResponse {
        // The CoroutineScope comes from the named "init_scope" binding. The other dependencies use
        // unnamed keys.
        return HandleAndroidGatewayInitializationResponse(
            registry.resolveService(ServiceKey("", TransactionEventManager::class)),
            registry.resolveService(ServiceKey("", TriggerInitializationCompletedRequest::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("init_scope", CoroutineScope::class))
        )
    }
}
