/*
 * Creates a CommonGetAdPlayer each time invoke runs, pulling all seven of its collaborators from
 * the ServicesRegistry. The registry must already hold each of those services when invoke runs,
 * including the dispatcher registered under the "default_dispatcher" name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.CommonGetAdPlayer
import com.unity3d.ads.core.domain.ExecuteAdViewerRequest
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Used to provide an instance of [CommonGetAdPlayer] for injection via services registry.
 */
internal class GetAdPlayerFactory(
    private val registry: ServicesRegistry
) : Function0<GetAdPlayer> {

    /**
     * Arguments are passed by position, so their order must follow the CommonGetAdPlayer
     * constructor. Only the dispatcher is looked up by name; the others are looked up by type
     * alone.
     */
    override fun invoke(): GetAdPlayer = CommonGetAdPlayer(
        registry.resolveService<DeviceInfoRepository>(),
        registry.resolveService<SessionRepository>(),
        registry.resolveService<ExecuteAdViewerRequest>(),
        registry.resolveService<SendDiagnosticEvent>(),
        registry.resolveService<CoroutineDispatcher>("default_dispatcher"),
        // the coroutine scope is registered under the AdPlayerScope key
        registry.resolveService<AdPlayerScope>(),
        registry.resolveService<OpenMeasurementRepository>()
    )

}
