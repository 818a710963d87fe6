/*
 * Provides GetTransactionRequest by constructing GetCommonTransactionRequest, whose only
 * dependency is the DeviceInfoRepository; ServiceProviderInitialize1122 passes that same
 * repository key to GetOperativeEventRequest.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.domain.events.GetCommonTransactionRequest
import com.unity3d.ads.core.domain.events.GetTransactionRequest

internal class ServiceProviderInitialize1118(private val registry: ServicesRegistry) : Function0<GetTransactionRequest> {
  override fun invoke(): GetTransactionRequest  = GetCommonTransactionRequest(deviceInfoRepository = registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)))
}
