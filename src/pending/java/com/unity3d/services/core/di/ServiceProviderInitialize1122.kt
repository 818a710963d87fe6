/*
 * Constructs GetOperativeEventRequest from GetByteStringId and the device info, session and
 * campaign repositories, resolved in that order on every invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.CampaignRepository
import com.unity3d.ads.core.data.repository.DeviceInfoRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetOperativeEventRequest

internal class ServiceProviderInitialize1122(private val registry: ServicesRegistry) : Function0<GetOperativeEventRequest> {
  /**
   * The result is the GetOperativeEventRequest that ServiceProviderInitialize1121 passes into
   * GetOperativeEventApi. GetByteStringId and DeviceInfoRepository are resolved under the same
   * keys used by 1117 and 1118.
   */
  override fun invoke(): GetOperativeEventRequest  = GetOperativeEventRequest(getByteStringId = registry.resolveService<GetByteStringId>(ServiceKey("", GetByteStringId::class)), deviceInfoRepository = registry.resolveService<DeviceInfoRepository>(ServiceKey("", DeviceInfoRepository::class)), sessionRepository = registry.resolveService<SessionRepository>(ServiceKey("", SessionRepository::class)), campaignRepository = registry.resolveService<CampaignRepository>(ServiceKey("", CampaignRepository::class)))
}
