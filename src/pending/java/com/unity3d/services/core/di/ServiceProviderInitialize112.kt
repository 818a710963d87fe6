/*
 * Delegates coroutine scope creation to UnityAdsModule.omidCoroutineScope, supplying the SDK
 * dispatchers, the exception handler registered as "sdk" and the Job registered as "public_job".
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers
import uv.g0_2 as CoroutineExceptionHandler
import uv.j0_2 as CoroutineScope
import uv.w1_2 as Job

internal class ServiceProviderInitialize112(private val moduleInstance: UnityAdsModule, private val registry: ServicesRegistry) : Function0<CoroutineScope> {
  /**
   * The exception handler reaches omidCoroutineScope through the parameter named sdkDispatcher.
   */
  override fun invoke(): CoroutineScope  = moduleInstance.omidCoroutineScope(dispatchers = registry.resolveService<ISDKDispatchers>(ServiceKey("", ISDKDispatchers::class)), sdkDispatcher = registry.resolveService<CoroutineExceptionHandler>(ServiceKey("sdk", CoroutineExceptionHandler::class)), publicJob = registry.resolveService<Job>(ServiceKey("public_job", Job::class)))
}
