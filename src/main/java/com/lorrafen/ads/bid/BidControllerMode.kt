/*
 * Defines the two bid controller modes as Int constants checked only at source level, with a
 * helper that names each value.
 */
package com.lorrafen.ads.bid

@Retention(AnnotationRetention.SOURCE)

annotation class BidControllerMode {
    companion object {
        const val V1 = 1
        const val V2 = 2

        fun toString(value: Int) : String {
            return when (value) {
                V1 -> "V1"
                V2 -> "V2"
                else -> "Not Implemented!"
            }
        }
    }
}
