/*
 * Backs an Int property of AdsManager with an AtomicInteger and logs every assignment as an
 * old-to-new state change.
 */
package com.lorrafen.ads

import java.util.concurrent.atomic.AtomicInteger
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class InitStateDelegate : ReadWriteProperty<AdsManager, Int> {

    /**
     * Starts at 0; because it is public, writes made directly on it skip the logging in setState.
     */
    val value = AtomicInteger(0)

    override fun getValue(thisRef: AdsManager, property: KProperty<*>): Int = value.get()

    override fun setValue(thisRef: AdsManager, property: KProperty<*>, value: Int) {
        setState(thisRef, property, value)
    }

    fun setState(thisRef: AdsManager, property: KProperty<*>, newState: Int) {
        val oldState = value.get()
        value.set(newState)
        L.d(
            "AdsManager ${property.name} changed: ${oldState.state}->${newState.state}"
        )
    }
}
