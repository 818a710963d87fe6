/*
 * Holds the current impression ID and replaces it with a fresh instance whenever updateId is
 * called.
 */
package com.lorrafen.ads.analytics.utils

import com.lorrafen.ads.analytics.ImpressionId
import com.lorrafen.ads.analytics.ImpressionIdImpl
import com.lorrafen.log.BaseLog

class ImpressionIdHolderImpl(private val log: BaseLog) : ImpressionIdHolder {

    override var id: ImpressionId = ImpressionIdImpl()
        /**
         * Logs before assigning, so field still holds the old ID in the message; the setter is
         * private, so only updateId can change the ID.
         */
        private set(value) {
            log.i("Update ImpressionId: $field->$value")
            field = value
        }

    override fun updateId() {
        id = ImpressionIdImpl()
    }
}
