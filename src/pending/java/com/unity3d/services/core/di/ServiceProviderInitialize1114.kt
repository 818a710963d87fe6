/*
 * Supplies a new TriggerInitializeListener built around the coroutine dispatcher registered under
 * "main_dispatcher", resolved again on every invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener
import uv.f0_2 as CoroutineDispatcher

internal class ServiceProviderInitialize1114(private val registry: ServicesRegistry) : Function0<TriggerInitializeListener> {
  override fun invoke(): TriggerInitializeListener  = TriggerInitializeListener(mainDispatcher = registry.resolveService<CoroutineDispatcher>(ServiceKey("main_dispatcher", CoroutineDispatcher::class)))
}
