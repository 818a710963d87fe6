/*
 * Defines the integer values of bid manager modes and a source-only annotation marking Ints that
 * take them; toString maps 1 and 2 to labels and anything else to "Not Implemented!".
 */
package com.lorrafen.ads.bid

@Retention(AnnotationRetention.SOURCE)
annotation class BidManagerMode {
    companion object {
        const val V1 = 1
        const val V2 = 2

        @Suppress("unused")
        fun toString(@BidManagerMode state: Int): String {
            return when (state) {
                V1 -> "V1"
                V2 -> "V2"
                else -> "Not Implemented!"
            }
        }
    }
}
