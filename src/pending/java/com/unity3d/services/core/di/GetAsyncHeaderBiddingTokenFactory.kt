/*
 * Supplies GetAsyncHeaderBiddingToken as a CommonInitAwaitingGetHeaderBiddingToken. It wires in
 * the token getter, the diagnostics sender, the initialization state and awaiting use cases, and
 * the session repository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AwaitInitialization
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetAsyncHeaderBiddingToken
import com.unity3d.ads.core.domain.GetHeaderBiddingToken
import com.unity3d.ads.core.domain.GetInitializationState
import com.unity3d.ads.core.domain.SendDiagnosticEvent

internal class GetAsyncHeaderBiddingTokenFactory(
    private val registry: ServicesRegistry
) : Function0<GetAsyncHeaderBiddingToken> {

    /**
     * Every dependency is resolved by type with no name qualifier. The registry must therefore
     * hold an unnamed entry for each of these five types by the time invoke runs.
     */
    override fun invoke(): GetAsyncHeaderBiddingToken = CommonInitAwaitingGetHeaderBiddingToken(
        getHeaderBiddingToken = registry.resolveService<GetHeaderBiddingToken>(),
        sendDiagnosticEvent = registry.resolveService<SendDiagnosticEvent>(),
        getInitializationState = registry.resolveService<GetInitializationState>(),
        awaitInitialization = registry.resolveService<AwaitInitialization>(),
        sessionRepository = registry.resolveService<SessionRepository>()
    )

}
