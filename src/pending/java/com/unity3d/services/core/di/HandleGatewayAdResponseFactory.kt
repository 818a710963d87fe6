/*
 * Assembles HandleGatewayAndroidAdResponse as the HandleGatewayAdResponse implementation,
 * resolving eleven collaborators by type. These are the ad and campaign repositories, the web view
 * container and bridge use cases, device info, invocation handling, diagnostics, the operative
 * event API, web view configuration, AdPlayerScope and GetAdPlayer.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import com.unity3d.ads.core.data.repository.AdRepository
import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.GetAdPlayer
import com.unity3d.ads.core.domain.GetLatestWebViewConfiguration
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.HandleGatewayAdResponse
import com.unity3d.ads.core.domain.HandleGatewayAndroidAdResponse
import com.unity3d.ads.core.domain.HandleInvocationsFromAdViewer
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetOperativeEventApi

internal class HandleGatewayAdResponseFactory(
    private val registry: ServicesRegistry
) : Function0<HandleGatewayAdResponse> {

    /**
     * All eleven services must be resolvable when invoke runs. The container use case is requested
     * by the concrete AndroidGetWebViewContainerUseCase type. The getWebViewConfiguration
     * parameter receives the service registered as GetLatestWebViewConfiguration, so the parameter
     * name and the resolved type differ.
     */
    override fun invoke(): HandleGatewayAdResponse = HandleGatewayAndroidAdResponse(
        adRepository = registry.resolveService<AdRepository>(),
        getWebViewContainerUseCase = registry.resolveService<AndroidGetWebViewContainerUseCase>(),
        getWebViewBridgeUseCase = registry.resolveService<GetWebViewBridgeUseCase>(),
        deviceInfoRepository = registry.resolveService<DeviceInfoRepository>(),
        handleInvocationsFromAdViewer = registry.resolveService<HandleInvocationsFromAdViewer>(),
        campaignRepository = registry.resolveService<CampaignRepository>(),
        sendDiagnosticEvent = registry.resolveService<SendDiagnosticEvent>(),
        getOperativeEventApi = registry.resolveService<GetOperativeEventApi>(),
        getWebViewConfiguration = registry.resolveService<GetLatestWebViewConfiguration>(),
        adPlayerScope = registry.resolveService<AdPlayerScope>(),
        getAdPlayer = registry.resolveService<GetAdPlayer>()
    )

}
