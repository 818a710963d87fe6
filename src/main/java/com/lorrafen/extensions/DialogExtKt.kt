package com.lorrafen.extensions

import android.os.Handler
import android.os.Looper

/**
 * Keeps sending an empty message to this looper every time its queue goes idle,
 * so references held by the last processed message get released.
 */
fun Looper?.flushStackLocalLeaks() {
    if (this == null) {
        return
    }

    val handler = Handler(this)
    handler.post {
        // Registered inside the posted task so that myQueue() is this looper's queue, not the
        // caller's.
        Looper.myQueue().addIdleHandler {
            // Hack to flush stack in looper
            handler.sendMessageDelayed(handler.obtainMessage(), 1000)
            // Returning true keeps the idle handler installed for every idle period.
            return@addIdleHandler true
        }
    }
}
