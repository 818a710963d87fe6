/*
 * Declares the four integer states that RateManager pushes through its callback stream; @IntDef
 * with source retention lets lint check which ints are passed.
 */
package com.lorrafen.rate

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@IntDef(
    RateCallback.STATE_SHOWN,
    RateCallback.STATE_CLOSED,
    RateCallback.STATE_RATED,
    RateCallback.STATE_CANCELED
)
@Retention(AnnotationRetention.SOURCE)
annotation class RateCallback {

    companion object {
        const val STATE_SHOWN = 1

        const val STATE_CLOSED = 2

        const val STATE_RATED = 3
        const val STATE_CANCELED = 4
    }
}
