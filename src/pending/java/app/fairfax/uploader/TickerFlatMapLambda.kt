/*
 * Picks the tick source for one (interval, ready) pair and forwards every tick it produces.
 */
package app.fairfax.uploader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart

internal class TickerFlatMapLambda(private val owner: FairFaxUploader) {
    suspend operator fun invoke(collector: FlowCollector<Unit>, upstreamValue: Pair<Int, Boolean>) {
        val interval = upstreamValue.first
        val ticks: Flow<Unit> = if (!upstreamValue.second) {
            // Lifecycle stav neni 101 — nic neposilej.
            emptyFlow()
        } else {
            // onStart adds an immediate Unit, so the first tick fires interval ms after start;
            // each new trigger cancels the pending delay and starts it again.
            owner.triggerFlow
                .onStart { EmitUnitLambda()(this) }
                .flatMapLatest { DelayedTickLambda(interval)(it) }
        }
        collector.emitAll(ticks)
    }
}
