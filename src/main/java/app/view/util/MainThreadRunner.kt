package app.view.util

import android.os.Handler
import android.os.Looper

/**
 * Runs a task on the main thread: at once when called there, else posted to the main looper.
 */
internal object MainThreadRunner {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun execute(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
