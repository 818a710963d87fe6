/*
 * Int constants for the native ad types; an IntDef lets lint limit @NativeAdType values to TEXT or
 * COMPLETE.
 */
package com.lorrafen.ads.controller.nativead

import androidx.annotation.IntDef
import com.lorrafen.PublicApi
import kotlin.annotation.AnnotationRetention

/**
 * Types of available native ads.
 */
@Suppress("unused")
@PublicApi
@IntDef(
    value = [
        NativeAdType.TEXT,
        NativeAdType.COMPLETE
    ]
)
@Retention(AnnotationRetention.SOURCE)
annotation class NativeAdType {
    companion object {
        const val TEXT = 0
        const val COMPLETE = 1
    }
}
