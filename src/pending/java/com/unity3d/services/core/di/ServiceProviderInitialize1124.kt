/*
 * Builds an OperativeEventObserver whose wiring mostly matches the diagnostic observer factory:
 * the same payload builder, "default_dispatcher" dispatcher, UniversalRequestDataSource key and
 * BackgroundWorker, plus the OperativeEventRepository.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker
import uv.f0_2 as CoroutineDispatcher

internal class ServiceProviderInitialize1124(private val registry: ServicesRegistry) : Function0<OperativeEventObserver> {
  /**
   * Unlike ServiceProviderInitialize1115, it resolves no batch request builder, and the storage is
   * passed as operativeEventStorage rather than diagnosticEventStorage.
   */
  override fun invoke(): OperativeEventObserver  = OperativeEventObserver(getUniversalRequestForPayLoad = registry.resolveService<GetUniversalRequestForPayLoad>(ServiceKey("", GetUniversalRequestForPayLoad::class)), defaultDispatcher = registry.resolveService<CoroutineDispatcher>(ServiceKey("default_dispatcher", CoroutineDispatcher::class)), operativeEventRepository = registry.resolveService<OperativeEventRepository>(ServiceKey("", OperativeEventRepository::class)), operativeEventStorage = registry.resolveService<UniversalRequestDataSource>(ServiceKey("", UniversalRequestDataSource::class)), backgroundWorker = registry.resolveService<BackgroundWorker>(ServiceKey("", BackgroundWorker::class)))
}
