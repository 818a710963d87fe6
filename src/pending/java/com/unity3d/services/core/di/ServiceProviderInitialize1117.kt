/*
 * Produces GetAndroidTransactionData as the GetTransactionData implementation, giving it the
 * GetByteStringId from the registry, the same key ServiceProviderInitialize1122 resolves.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetByteStringId
import com.unity3d.ads.core.domain.events.GetAndroidTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionData

internal class ServiceProviderInitialize1117(private val registry: ServicesRegistry) : Function0<GetTransactionData> {
  override fun invoke(): GetTransactionData  = GetAndroidTransactionData(getByteStringId = registry.resolveService<GetByteStringId>(ServiceKey("", GetByteStringId::class)))
}
