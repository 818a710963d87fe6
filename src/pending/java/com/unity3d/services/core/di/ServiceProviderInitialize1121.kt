/*
 * Wires GetOperativeEventApi to the OperativeEventRepository and to the GetOperativeEventRequest
 * that ServiceProviderInitialize1122 constructs. The repository key is the same one the operative
 * observer factory, ServiceProviderInitialize1124, resolves.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.events.GetOperativeEventApi
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

internal class ServiceProviderInitialize1121(private val registry: ServicesRegistry) : Function0<GetOperativeEventApi> {
  override fun invoke(): GetOperativeEventApi  = GetOperativeEventApi(operativeEventRepository = registry.resolveService<OperativeEventRepository>(ServiceKey("", OperativeEventRepository::class)), getOperativeEventRequest = registry.resolveService<GetOperativeEventRequest>(ServiceKey("", GetOperativeEventRequest::class)))
}
