/*
 * Builds LegacyShowUseCase from seven registry lookups, including the Show use case, ad and
 * session repositories, diagnostics and initialization state. Unlike the bridge and init
 * providers, it takes the "main_dispatcher" CoroutineDispatcher binding.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyShowUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.Show
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

import kotlinx.coroutines.CoroutineDispatcher

/**
 * provider class for [LegacyShowUseCase]
 */
internal class LegacyShowUseCaseProvider(
    val registry: ServicesRegistry
) : () -> LegacyShowUseCase {

    override fun invoke(): LegacyShowUseCase {
        // Constructor arguments are positional, so any change to LegacyShowUseCase parameters must
        // be matched here in the same order.
        return LegacyShowUseCase(
            registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("", Show::class)),
            registry.resolveService(ServiceKey("", AdRepository::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("", GetOperativeEventApi::class)),
            registry.resolveService(ServiceKey("", GetInitializationState::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
        )
    }
}
