/*
 * Wires up the Android initialization use case and returns it as InitializeBoldSDK. It draws
 * fifteen collaborators from the registry, which is the widest fan-in among these providers. Those
 * collaborators include the gateway-initialization response handler and a named request policy.
 * Because every lookup happens inside invoke, none of them needs to be registered when the
 * provider is constructed. However, all of them must be resolvable by the time the use case is
 * requested.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.ClearCache
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeAndroidBoldSDK
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

import kotlinx.coroutines.CoroutineDispatcher

/**
 * provider class for [InitializeBoldSDK]
 */
internal class InitializeBoldSDKProvider(
    val registry: ServicesRegistry
) : () -> InitializeBoldSDK {

    override fun invoke(): InitializeBoldSDK {
        // Arguments are positional and must follow the InitializeAndroidBoldSDK constructor order.
        // Two lookups use named keys: "default_dispatcher" selects that CoroutineDispatcher
        // binding. "init_req" selects the GetRequestPolicy binding that is distinct from the
        // "other_req" binding used for privacy updates. The HandleGatewayInitializationResponse
        // resolved here is the type that HandleGatewayInitializationResponseProvider builds.
        return InitializeAndroidBoldSDK(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", InitializeOMSDK::class)),
            registry.resolveService(ServiceKey("", GetInitializationRequest::class)),
            registry.resolveService(ServiceKey("init_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("", ClearCache::class)),
            registry.resolveService(ServiceKey("", HandleGatewayInitializationResponse::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", EventObservers::class)),
            registry.resolveService(ServiceKey("", TriggerInitializeListener::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            registry.resolveService(ServiceKey("", StorageManager::class)),
            registry.resolveService(ServiceKey("", ConfigurationReader::class)),
            registry.resolveService(ServiceKey("", SDKPropertiesManager::class))
        )
    }
}
