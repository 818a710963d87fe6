/*
 * Annotation kept only in source, with the int constants 1 and 2 in its companion.
 */
package com.lorrafen.ads.bid

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class PreBidMode {
    companion object {

        const val V1 = 1

        const val V2 = 2

    }
}
