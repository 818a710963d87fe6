/*
 * Property delegate that keeps the AdsManager init state in an AtomicInteger. The state can leave
 * NOT_INITIALIZED once, and every later write is refused with a warning.
 */
package com.lorrafen.ads

import com.lorrafen.ads.log.AdsLog
import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AdsManagerInitStateProperty : ReadWriteProperty<AdsManager, Int> {

    private val state: AtomicInteger = AtomicInteger(AdsManagerInitState.NOT_INITIALIZED)

    override fun getValue(thisRef: AdsManager, property: KProperty<*>): Int {
        return state.get()
    }

    override fun setValue(thisRef: AdsManager, property: KProperty<*>, value: Int) {
        val old = state.get()

        // The swap succeeds only while the state is still NOT_INITIALIZED. For example,
        // NOT_INITIALIZED→INITIALIZED is logged as a change, after which INITIALIZED→INIT_FAILED
        // is refused. Writing NOT_INITIALIZED again also passes and is logged as a change.
        if (state.compareAndSet(AdsManagerInitState.NOT_INITIALIZED, value)) {
            AdsLog.v(
                "AdsManager ${property.name} changed: "
                        + "${AdsManagerInitState.toString(old)}->"
                        + AdsManagerInitState.toString(value)
            )
        } else {
            AdsLog.w(
                "Can't set ${property.name} state=" + AdsManagerInitState.toString(value) +
                        ", current state=" + AdsManagerInitState.toString(old)
            )
        }
    }
}
