/*
 * Produces a new GetDiagnosticEventBatchRequest per call; it needs no dependencies, so the factory
 * is an object without a registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest

internal object ServiceProviderInitialize1119 : Function0<GetDiagnosticEventBatchRequest> {
  override fun invoke(): GetDiagnosticEventBatchRequest  = GetDiagnosticEventBatchRequest()
}
