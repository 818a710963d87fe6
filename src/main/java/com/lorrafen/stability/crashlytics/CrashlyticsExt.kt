/*
 * Formats an event as one line: its name, then, only when its data has keys, a colon and key=value
 * pairs joined by ", " in key-set order. For example "open: id=5, src=menu", or just "open" with
 * no data.
 */
package com.lorrafen.stability.crashlytics

import com.lorrafen.analytics.event.Event

private const val PARAMS_DELIMITER = ", "

internal fun Event.toCrashlyticsMsg(): String {
    return buildString {
        append(this@toCrashlyticsMsg.name)
        val iterator = this@toCrashlyticsMsg.data.keySet().iterator()
        //First param
        if (iterator.hasNext()) {
            append(": ")
        }

        while (iterator.hasNext()) {
            val key = iterator.next()
            append(key)
            append('=')
            append(this@toCrashlyticsMsg.data.get(key))

            //Not last param
            if (iterator.hasNext()) {
                append(PARAMS_DELIMITER)
            }
        }
    }
}
