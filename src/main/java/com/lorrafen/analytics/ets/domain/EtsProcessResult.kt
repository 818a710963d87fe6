/*
 * Defines the Int result codes of send operations, and the IntDef lets lint check that annotated
 * Ints take only these values.
 */
package com.lorrafen.analytics.ets.domain

import androidx.annotation.IntDef

@Retention(AnnotationRetention.RUNTIME)
@IntDef(
    value = [
        EtsProcessResult.OK,
        EtsProcessResult.ERROR_UNKNOWN,
        EtsProcessResult.ERROR_ADID_MISSING,
        EtsProcessResult.ERROR_CONNECTION_NOT_AVAILABLE,
        EtsProcessResult.ERROR_SERVER_NOT_AVAILABLE,
        EtsProcessResult.ERROR_NO_MORE_EVENTS,
        EtsProcessResult.DISABLED
    ]
)
annotation class EtsProcessResult {
    companion object {
        /**
         * Only OK counts as success, and sent events are deleted on this code alone.
         */
        const val OK = 0
        const val ERROR_UNKNOWN = -1
        const val ERROR_ADID_MISSING = 1
        const val ERROR_CONNECTION_NOT_AVAILABLE = 2
        const val ERROR_SERVER_NOT_AVAILABLE = 4
        const val ERROR_NO_MORE_EVENTS = 5
        const val DISABLED = 6
    }
}
