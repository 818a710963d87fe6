package consent.ui.flow

import kotlinx.coroutines.delay

internal class FinishDelayCoroutine {

    // Short pause once the consent flow has finished
    suspend operator fun invoke() {
        // Waits 300 ms; like any coroutine delay, it ends early if the caller is cancelled.
        delay(300L)
    }

}
