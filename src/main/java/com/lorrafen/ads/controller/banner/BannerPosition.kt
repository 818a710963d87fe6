/*
 * Maps the two banner positions to a key and a gravity that centers the banner horizontally.
 */
package com.lorrafen.ads.controller.banner

import android.view.Gravity

import com.lorrafen.PublicApi

@PublicApi
enum class BannerPosition(internal val key: String, internal val position: Int) {

    TOP("top", Gravity.TOP or Gravity.CENTER_HORIZONTAL),
    BOTTOM("bottom", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL);

    companion object {

        @JvmStatic
        fun fromString(value: String): BannerPosition {
            for (type in BannerPosition.values()) {
                if (type.name.equals(value)) return type
            }
            return BannerPosition.BOTTOM
        }
    }
}
