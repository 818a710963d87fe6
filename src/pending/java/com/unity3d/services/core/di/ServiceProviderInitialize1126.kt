/*
 * Pairs the GatewayClient with a HandleGatewayEventResponse to build UniversalRequestEventSender.
 * The handler type is the one ServiceProviderInitialize1123 supplies, and the client key matches
 * the one used by the initialization and transaction factories.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.HandleGatewayEventResponse
import com.unity3d.ads.core.domain.events.UniversalRequestEventSender
import com.unity3d.ads.gatewayclient.GatewayClient

internal class ServiceProviderInitialize1126(private val registry: ServicesRegistry) : Function0<UniversalRequestEventSender> {
  override fun invoke(): UniversalRequestEventSender  = UniversalRequestEventSender(gatewayClient = registry.resolveService<GatewayClient>(ServiceKey("", GatewayClient::class)), handleGatewayEventResponse = registry.resolveService<HandleGatewayEventResponse>(ServiceKey("", HandleGatewayEventResponse::class)))
}
