/*
 * Suspends while collecting the navigator's readyToFinish flow and calls onReadyToFinish on every
 * emission. It returns only when that flow completes or the coroutine is cancelled.
 */
package consent.ui.flow

import com.lorrafen.consent2.ui.consent.ConsentViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class ReadyToFinishSubscription(val viewModel: ConsentViewModel) {

    suspend operator fun invoke() {
        t50.m.a(viewModel.navigator.readyToFinish())
            .collect(ReadyToFinishCollector(viewModel))
    }

    class ReadyToFinishCollector(val viewModel: ConsentViewModel) : FlowCollector<Unit> {
        override suspend fun emit(screenEvent: Unit) {
            viewModel.onReadyToFinish()
        }
    }
}
