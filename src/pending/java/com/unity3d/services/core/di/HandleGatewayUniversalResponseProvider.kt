/*
 * Supplies the Android handler for universal gateway responses under the
 * HandleGatewayUniversalResponse interface. It is wired with the session and device-info
 * repositories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.HandleAndroidGatewayUniversalResponse
import com.unity3d.ads.core.domain.HandleGatewayUniversalResponse

/**
 * provider class for [HandleGatewayUniversalResponse]
 */
internal class HandleGatewayUniversalResponseProvider(
    val registry: ServicesRegistry
) : () -> HandleGatewayUniversalResponse {

    override fun invoke(): HandleGatewayUniversalResponse {
        // Each invoke resolves both repositories and returns a new handler.
        return HandleAndroidGatewayUniversalResponse(
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", DeviceInfoRepository::class)),
        )
    }
}
