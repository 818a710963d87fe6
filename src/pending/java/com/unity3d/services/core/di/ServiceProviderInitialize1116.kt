/*
 * Assembles EventObservers from the operative, diagnostic and transaction observers, the three
 * types constructed by ServiceProviderInitialize1124, 1115 and 1125.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.events.TransactionEventObserver

internal class ServiceProviderInitialize1116(private val registry: ServicesRegistry) : Function0<EventObservers> {
  /**
   * Resolution follows the argument order: operative first, then diagnostic, then transaction, and
   * each invoke call yields a new EventObservers.
   */
  override fun invoke(): EventObservers  = EventObservers(operativeEventObserver = registry.resolveService<OperativeEventObserver>(ServiceKey("", OperativeEventObserver::class)), diagnosticEventObserver = registry.resolveService<DiagnosticEventObserver>(ServiceKey("", DiagnosticEventObserver::class)), transactionEventObserver = registry.resolveService<TransactionEventObserver>(ServiceKey("", TransactionEventObserver::class)))
}
