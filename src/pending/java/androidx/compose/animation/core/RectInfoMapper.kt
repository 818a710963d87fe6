/*
 * A single-argument function picked by id: 0 passes a Rect to VectorConvertersKt.r, and any other
 * id reads the limit-ad-tracking flag from an advertising ID Info.
 */
package androidx.compose.animation.core

import androidx.compose.ui.geometry.Rect

import com.google.android.gms.ads.identifier.AdvertisingIdClient

class RectInfoMapper(
    val id: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (id) {
            0 -> VectorConvertersKt.r(p1 as Rect)

            else -> {
                val info = p1 as AdvertisingIdClient.Info
                // The Boolean flag itself is the function's result.
                info.isLimitAdTrackingEnabled
            }
        }

    }
}
