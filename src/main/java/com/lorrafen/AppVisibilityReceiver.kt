package com.lorrafen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class AppVisibilityReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Receives the broadcast without acting on it
    }
}
