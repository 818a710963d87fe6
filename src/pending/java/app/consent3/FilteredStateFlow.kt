package app.consent3

import com.lorrafen.consent2.ui.consent.ConsentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [Flow] that passes on the consent steps that still need the consent screen.
 */
internal class FilteredStateFlow(
    private val source: Flow<ConsentStep>,
    private val manager: ConsentManager3
) : Flow<ConsentStep> {
    override suspend fun collect(collector: FlowCollector<ConsentStep>) {
        // Each collection gets a fresh filtering collector, so subscribers are filtered
        // independently.
        source.collect(FilteredStateCollector(collector, manager))
    }

    private class FilteredStateCollector(
        private val downstream: FlowCollector<ConsentStep>,
        private val manager: ConsentManager3
    ) : FlowCollector<ConsentStep> {
        /**
         * The current activity is read when each step arrives, so a step that comes while the
         * consent screen is on top is dropped, not held until it closes.
         */
        override suspend fun emit(value: ConsentStep) {
            // Skip finished and age-gate-blocked steps, and any step while the consent screen is on top
            if (value !== ConsentStep.FINISH &&
                value !== ConsentStep.BLOCKED_BY_AGATE
                && manager.activityTracker.currentActivity() !is ConsentActivity
            ) {
                downstream.emit(value)
            }
        }
    }
}
