package com.lorrafen.battery.system

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.lorrafen.rx.RxBroadcastReceiver
import io.reactivex.Observable

/**
 * Battery state from the sticky battery broadcast.
 */
internal class BatteryInfoProvider(private val context: Context) {

    /**
     * Level in percent, temperature in degrees Celsius, health as a BatteryManager code.
     */
    data class BatteryInfo(val level: Int, val temperature: Float, val health: Int)

    private val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)

    val batteryInfo: BatteryInfo
        get() = context.registerReceiver(null, filter).let { intent ->
            val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
            val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
            BatteryInfo(
                level = if (level >= 0 && scale > 0) level * 100 / scale else -1,
                // Reported in tenths of a degree.
                temperature = (intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) ?: 0) / 10f,
                health = intent?.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    ?: BatteryManager.BATTERY_HEALTH_UNKNOWN
            )
        }

    /**
     * Whether a charger is plugged in, now and on every change.
     */
    fun observeIsCharging(): Observable<Boolean> =
        Observable.create(RxBroadcastReceiver(context, filter))
            .map { it.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 }
            .distinctUntilChanged()
}
