/*
 * Creates a DiagnosticEventObserver each time invoke runs. It pulls six dependencies from the
 * registry: the payload and batch request builders, the "default_dispatcher" coroutine dispatcher,
 * the event repository, the event storage and a background worker.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker
import uv.f0_2 as CoroutineDispatcher

internal class ServiceProviderInitialize1115(private val registry: ServicesRegistry) : Function0<DiagnosticEventObserver> {
  /**
   * The storage argument is the UniversalRequestDataSource resolved under the same key that
   * ServiceProviderInitialize1124 uses for operative event storage. The one named key here,
   * "default_dispatcher", is shared with the operative and transaction observer factories.
   */
  override fun invoke(): DiagnosticEventObserver  = DiagnosticEventObserver(getUniversalRequestForPayLoad = registry.resolveService<GetUniversalRequestForPayLoad>(ServiceKey("", GetUniversalRequestForPayLoad::class)), getDiagnosticEventBatchRequest = registry.resolveService<GetDiagnosticEventBatchRequest>(ServiceKey("", GetDiagnosticEventBatchRequest::class)), defaultDispatcher = registry.resolveService<CoroutineDispatcher>(ServiceKey("default_dispatcher", CoroutineDispatcher::class)), diagnosticEventRepository = registry.resolveService<DiagnosticEventRepository>(ServiceKey("", DiagnosticEventRepository::class)), diagnosticEventStorage = registry.resolveService<UniversalRequestDataSource>(ServiceKey("", UniversalRequestDataSource::class)), backgroundWorker = registry.resolveService<BackgroundWorker>(ServiceKey("", BackgroundWorker::class)))
}
