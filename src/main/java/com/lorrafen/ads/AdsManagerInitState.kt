/*
 * Defines integer init states as an IntDef annotation, so lint flags raw ints where a state is
 * expected, and turns the values into names for logs.
 */
package com.lorrafen.ads

import androidx.annotation.IntDef

/**
 * SOURCE retention means the annotation exists only for compile-time checks and is absent from
 * bytecode.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    AdsManagerInitState.NOT_INITIALIZED,
    AdsManagerInitState.INIT_DISABLED,
    AdsManagerInitState.INITIALIZED,
    AdsManagerInitState.INIT_FAILED
)
annotation class AdsManagerInitState {
    companion object {
        const val NOT_INITIALIZED = 0
        const val INIT_DISABLED = 1
        const val INITIALIZED = 2
        const val INIT_FAILED = 3

        /**
         * Any value outside 0..3 returns "Not Implemented!" instead of throwing.
         */
        fun toString(@AdsManagerInitState state: Int): String {
            return when (state) {
                NOT_INITIALIZED -> "NOT_INITIALIZED"
                INIT_DISABLED -> "INIT_DISABLED"
                INITIALIZED -> "INITIALIZED"
                INIT_FAILED -> "INIT_FAILED"
                else -> "Not Implemented!"
            }
        }
    }
}
