/*
 * Creates the TransactionEventObserver. Unlike the operative and diagnostic observers, it receives
 * a GatewayClient and a request policy directly, and it stores through a ByteStringDataSource
 * instead of a UniversalRequestDataSource.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient
import uv.f0_2 as CoroutineDispatcher

internal class ServiceProviderInitialize1125(private val registry: ServicesRegistry) : Function0<TransactionEventObserver> {
  /**
   * The policy is looked up under "other_req", not the "init_req" policy used for initialization
   * completion, and the storage under "iap_transaction.pb". Changing either string changes which
   * registration gets injected.
   */
  override fun invoke(): TransactionEventObserver  = TransactionEventObserver(getUniversalRequestForPayLoad = registry.resolveService<GetUniversalRequestForPayLoad>(ServiceKey("", GetUniversalRequestForPayLoad::class)), defaultDispatcher = registry.resolveService<CoroutineDispatcher>(ServiceKey("default_dispatcher", CoroutineDispatcher::class)), transactionEventRepository = registry.resolveService<TransactionEventRepository>(ServiceKey("", TransactionEventRepository::class)), gatewayClient = registry.resolveService<GatewayClient>(ServiceKey("", GatewayClient::class)), getRequestPolicy = registry.resolveService<GetRequestPolicy>(ServiceKey("other_req", GetRequestPolicy::class)), iapTransactionStorage = registry.resolveService<ByteStringDataSource>(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)))
}
