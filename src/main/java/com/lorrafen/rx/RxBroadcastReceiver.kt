package com.lorrafen.rx

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Emits each broadcast that matches the filter while subscribed; the receiver is unregistered on
 * dispose.
 */
class RxBroadcastReceiver(context: Context, private val filter: IntentFilter) : ObservableOnSubscribe<Intent> {

    private val context = context.applicationContext

    override fun subscribe(emitter: ObservableEmitter<Intent>) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                emitter.onNext(intent)
            }
        }
        context.registerReceiver(receiver, filter)
        emitter.setCancellable { context.unregisterReceiver(receiver) }
    }
}
