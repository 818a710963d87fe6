/*
 * Creates the common web-view bridge use case, exposed as GetWebViewBridgeUseCase and driven by a
 * registry-supplied coroutine dispatcher.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetCommonWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase

import kotlinx.coroutines.CoroutineDispatcher

/**
 * provider class for [GetWebViewBridgeUseCase]
 */
internal class GetWebViewBridgeUseCaseProvider(
    val registry: ServicesRegistry
) : () -> GetWebViewBridgeUseCase {

    override fun invoke(): GetWebViewBridgeUseCase {
        // Uses the dispatcher bound to "default_dispatcher", not the "main_dispatcher" binding
        // that LegacyShowUseCaseProvider resolves.
        return GetCommonWebViewBridgeUseCase(
            registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
        )
    }
}
