/*
 * Builds the trigger pipeline for one readiness value; emitAll then suspends until that pipeline
 * completes or is cancelled.
 */
package app.fairfax.uploader

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

/**
 * Pri ready stavu spoji ticker, zmeny configu a lifecycle triggery do jednoho konflovaneho Flow.
 */
internal class UploadFlatMapLambda(private val owner: FairFaxUploader) {
    suspend operator fun invoke(collector: FlowCollector<Any?>, upstreamValue: Boolean) {
        val triggers: Flow<Any?> = if (upstreamValue) {
            val configFlow = owner.configFlow
            val lifeCycle = owner.lifeCycle

            // distinctUntilChanged stops repeated gate values from re-emitting the same pair, so
            // combine does not restart the ticker's delay on every lifecycle update.
            val gate: Flow<Boolean> = UploadGateFlow(lifeCycle.stateTracker().stateFlow(true))
                .distinctUntilChanged()
            // A new interval or a gate change emits a new pair, and transformLatest cancels the
            // previous ticker before it starts the next one.
            val tickerFlow: Flow<Unit> = combine(StatusCodeFlow(configFlow), gate) { interval, ready ->
                TickerPairLambda(interval, ready)
            }.transformLatest { TickerFlatMapLambda(owner)(this, it) }

            val configTriggers = configFlow.transformLatest { ConfigFlatMapLambda(owner)(this, it) }

            val lifecycleTriggers = LifecycleTriggerFlow(
                LifecycleStateFlow(lifeCycle.stateTracker().stateFlow(false)),
                0
            )

            // The CONFLATED buffer keeps only the newest trigger while the downstream is busy, so
            // a slow consumer has at most one trigger pending.
            merge(
                tickerFlow.onEach { TriggerTickLambda()(it) },
                configTriggers.onEach { ConfigTriggerLambda()(it) },
                lifecycleTriggers.onEach { LifecycleTriggerLambda()(it) }
            ).buffer(Channel.CONFLATED)
        } else {
            // When not ready, the flow completes at once and emits no triggers.
            emptyFlow()
        }
        collector.emitAll(triggers)
    }
}
