/*
 * Wraps a captured value as a no-argument function and dispatches on id. Ids 0 to 2 hand the value
 * to library helpers, id 3 finishes a swap timer, and any other id calls Ql.i.
 */
package androidx.compose.animation.core

import androidx.compose.material.DrawerKt
import androidx.room.InvalidationTracker

import com.inmobi.media.Ql

import java.util.logging.Level

import swap.SwapTimer

import swaplog.SwapLog

class Function0Wrapper(
    val value: Any,
    val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when(id) {
            0 -> Transition.c(value as Transition<*>)
            1 -> DrawerKt.C(value as Function0<*>)
            2 -> InvalidationTracker.a(value as InvalidationTracker)

            3 -> {
                val timer = value as SwapTimer
                val logger = SwapLog.logger
                // The finish message is written at CONFIG level, and only when the swap logger is
                // enabled.
                if (logger.isEnabled) {
                    logger.javaLogger.log(Level.CONFIG, "[Swap] Timer finish")
                }
                // The countdown is cleared before onFinish runs, so the callback sees the timer
                // without a countdown.
                timer.countdown = null
                timer.onFinish.invoke()
                // Unit keeps this branch's value in line with the Any? result of the others.
                Unit
            }
            else -> Ql.i(value as Ql)
        }
    }
}
