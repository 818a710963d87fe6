package com.lorrafen.lifecycle.session

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.lorrafen.lifecycle.Lifecycle

/**
 * Runs while a session is started, so that the session ends when the user removes the app's task.
 */
class SessionService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onTaskRemoved(rootIntent: Intent?) {
        (Lifecycle.asSessionTracker() as? SessionTrackerImpl)?.forceStopSession()
        stopSelf()
    }

    companion object {

        fun startService(context: Context) {
            runCatching { context.startService(Intent(context, SessionService::class.java)) }
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, SessionService::class.java))
        }
    }
}
