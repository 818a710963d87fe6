/*
 * Races block against the launch window closing within the given scope: block's result is returned
 * if it finishes first, otherwise onTimeout runs and null is returned.
 */
package app.consent3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.selects.select
import java.util.logging.Level
import ti.ConsentLog

class LaunchWindowLambda(
    private val block: suspend () -> Any? ,
    private val window: LaunchWindow,
    private val onTimeout: (suspend () -> Unit)?,
) {

    suspend operator fun invoke(scope: CoroutineScope): Any? {    
        val task = scope.async<Any?> {
            block()
        }
        val timeoutTask = scope.async<Unit> {
            // When the window is already closed this task finishes at once, so the select can take
            // the timeout branch immediately.
            if (window.state.value !is LaunchWindow.WindowEvent.Closed) {
                window.state.filter { it is LaunchWindow.WindowEvent.Closed }.first()
            }
        }

        return select<Any?> {
            task.onAwait {
                timeoutTask.cancel()
                it
            }
            timeoutTask.onAwait {
                // If block has also completed, its result wins over the timeout.
                if (task.isCompleted) {
                    task.await()
                } else {
                    // A failing onTimeout is only logged, so the block is still cancelled and null
                    // still returned.
                    try {
                        onTimeout?.invoke()
                    } catch (e: Exception) {
                        if (ConsentLog.isEnabled) {
                            ConsentLog.logger.log(Level.SEVERE, "insideLaunchWindowOrNull onTimeout call failed!", e)
                        }
                    }

                    task.cancel()
                    null
                }
            }
        }
    }
}
