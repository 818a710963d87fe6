/*
 * Provides OmImpressionOccurred as AndroidOmImpressionOccurred, built with the
 * OpenMeasurementRepository and SendDiagnosticEvent from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OpenMeasurementRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.om.AndroidOmImpressionOccurred
import com.unity3d.ads.core.domain.om.OmImpressionOccurred

internal class ServiceProviderInitialize1128(private val registry: ServicesRegistry) : Function0<OmImpressionOccurred> {
  /**
   * Its dependencies match ServiceProviderInitialize1127 key for key; SendDiagnosticEvent is also
   * passed to the initialization-completed trigger in ServiceProviderInitialize1113.
   */
  override fun invoke(): OmImpressionOccurred  = AndroidOmImpressionOccurred(openMeasurementRepository = registry.resolveService<OpenMeasurementRepository>(ServiceKey("", OpenMeasurementRepository::class)), sendDiagnosticEvent = registry.resolveService<SendDiagnosticEvent>(ServiceKey("", SendDiagnosticEvent::class)))
}
