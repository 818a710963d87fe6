/*
 * Returns a new HandleGatewayAndroidEventResponse, which takes no dependencies, so the factory is
 * an object; UniversalRequestEventSender receives this type.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayAndroidEventResponse
import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse

internal object ServiceProviderInitialize1123 : Function0<HandleGatewayEventResponse> {
  override fun invoke(): HandleGatewayEventResponse  = HandleGatewayAndroidEventResponse()
}
