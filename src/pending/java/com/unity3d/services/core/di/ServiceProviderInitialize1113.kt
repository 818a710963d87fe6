/*
 * Builds the initialization-completed trigger on demand. Each invoke call resolves four
 * collaborators from the shared registry and hands them to a new
 * TriggerAndroidInitializationCompletedRequest, which is returned as the
 * TriggerInitializationCompletedRequest interface.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetInitializationCompletedRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerAndroidInitializationCompletedRequest
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class ServiceProviderInitialize1113(private val registry: ServicesRegistry) : Function0<TriggerInitializationCompletedRequest> {
  /**
   * Kotlin evaluates arguments in the order written, so GetInitializationCompletedRequest is
   * looked up first. The request policy comes from the "init_req" key, while the transaction
   * observer factory asks for "other_req".
   */
  override fun invoke(): TriggerInitializationCompletedRequest  = TriggerAndroidInitializationCompletedRequest(getInitializationCompletedRequest = registry.resolveService<GetInitializationCompletedRequest>(ServiceKey("", GetInitializationCompletedRequest::class)), getRequestPolicy = registry.resolveService<GetRequestPolicy>(ServiceKey("init_req", GetRequestPolicy::class)), gatewayClient = registry.resolveService<GatewayClient>(ServiceKey("", GatewayClient::class)), sendDiagnosticEvent = registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)))
}
