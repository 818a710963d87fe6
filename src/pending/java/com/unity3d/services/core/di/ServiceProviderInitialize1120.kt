/*
 * Builds GetDiagnosticEventRequest around a GetSharedDataTimestamps from the registry; each invoke
 * resolves that dependency again and constructs a new instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetSharedDataTimestamps
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest

internal class ServiceProviderInitialize1120(private val registry: ServicesRegistry) : Function0<GetDiagnosticEventRequest> {
  override fun invoke(): GetDiagnosticEventRequest  = GetDiagnosticEventRequest(getSharedDataTimestamps = registry.resolveService<GetSharedDataTimestamps>(ServiceKey("", GetSharedDataTimestamps::class)))
}
