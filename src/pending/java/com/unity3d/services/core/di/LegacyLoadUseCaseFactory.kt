/*
 * Constructs LegacyLoadUseCase from the Load use case and the dispatcher registered as
 * "main_dispatcher". It also receives the initialization state and awaiting use cases, the
 * diagnostics sender, and the session and ad repositories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.LegacyLoadUseCase
import com.unity3d.ads.core.domain.Load
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Used to provide an instance of [LegacyLoadUseCase] for injection via services registry.
 */
internal class LegacyLoadUseCaseFactory(
    private val registry: ServicesRegistry
) : Function0<LegacyLoadUseCase> {

    /**
     * Only the dispatcher is resolved by name. The other six arguments are resolved by type, so
     * each must already be registered when invoke is first called.
     */
    override fun invoke(): LegacyLoadUseCase = LegacyLoadUseCase(
        mainDispatcher = registry.resolveService<CoroutineDispatcher>(
            "main_dispatcher"
        ),
        load = registry.resolveService<Load>(),
        sendDiagnosticEvent = registry.resolveService<SendDiagnosticEvent>(),
        getInitializationState = registry.resolveService<GetInitializationState>(),
        awaitInitialization = registry.resolveService<AwaitInitialization>(),
        sessionRepository = registry.resolveService<SessionRepository>(),
        adRepository = registry.resolveService<AdRepository>()
    )

}
