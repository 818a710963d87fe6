/*
 * Provides OmFinishSession as AndroidOmFinishSession, built from the OpenMeasurementRepository and
 * SendDiagnosticEvent. ServiceProviderInitialize1128 resolves the identical pair for impressions,
 * so both open measurement actions get whatever the registry returns for the same two keys.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmFinishSession
import com.unity3d.ads.core.domain.om.OmFinishSession

internal class ServiceProviderInitialize1127(private val registry: ServicesRegistry) : Function0<OmFinishSession> {
  override fun invoke(): OmFinishSession  = AndroidOmFinishSession(openMeasurementRepository = registry.resolveService<OpenMeasurementRepository>(ServiceKey("", OpenMeasurementRepository::class)), sendDiagnosticEvent = registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)))
}
