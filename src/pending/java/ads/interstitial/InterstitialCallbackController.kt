/*
 * Turns incoming ad event codes into callback states and publishes each new state on a replaying
 * shared flow through the app's main scope. setPendingState records the event and forwards it to
 * updateState only while cycleMode is 0 or 7. cycleMode is private and only ever set to 7.
 */
package ads.interstitial

import adlog.InterstitialLog
import coroutine.AppScopes
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.logging.Level

internal class InterstitialCallbackController {

    private var currentState = 0
    private var lastState = 7
    private var cycleMode = 7

    /**
     * Replay 1 gives new collectors the latest state, and the extra buffer lets the initial
     * tryEmit of 0 (IDLE) succeed without suspending.
     */
    val callbackState = MutableSharedFlow<Int>(
        replay = 1, extraBufferCapacity = 8
    ).also {
        it.tryEmit(currentState)
    }

    fun setPendingState(value: Int) {
        lastState = value
        when (cycleMode) {
            0, 7 -> {
                updateState(value)
            }
        }
    }

    // Maps incoming events to callback states: 0 IDLE, 1 CACHED, 2 SHOWN, 3 CLICKED, 4 CLOSED
    fun updateState(value: Int) {
        val newValue = when (value) {
            // A repeated event 0 while already CACHED yields null, so nothing is emitted.
            0 -> 1.takeIf { currentState != 1 }
            3 -> 2
            4 -> 4
            5 -> 3
            6 -> 4

            // Example: with currentState 2, lastState 7 and cycleMode 7, this emits CLOSED (4) and
            // then returns 0 (IDLE).
            7 -> {
                if (currentState == 2 || currentState == 3) {
                    currentState = 4
                    // Emit CLOSED before the follow-up state
                    AppScopes.mainScope.launch {
                        CallbackStateEmitter(this@InterstitialCallbackController, 4).emitState()
                    }
                }
                if (lastState != 0 && cycleMode != 0) 0 else 1
            }
            else -> null

        }
        // A null result leaves the state unchanged and emits nothing.
        newValue?.also { state ->
            val log = InterstitialLog.log
            if (log.isEnabled) {
                val stateName = when (state) {
                    0 -> "IDLE"
                    1 -> "CACHED"
                    2 -> "SHOWN"
                    3 -> "CLICKED"
                    4 -> "CLOSED"
                    else -> "Not Implemented!"
                }
                log.logger.log(Level.INFO, "[Callback] $stateName")
            }
            currentState = state
            // The emission runs in a launched coroutine, so collectors may see it after
            // currentState has already changed.
            AppScopes.mainScope.launch {
                CallbackStateEmitter(this@InterstitialCallbackController, state).emitState()
            }
        }
    }
}
