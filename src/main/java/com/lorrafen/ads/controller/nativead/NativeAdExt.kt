/*
 * Internal view of a native ad that adds impression data, placement and showing status.
 */
package com.lorrafen.ads.controller.nativead

import com.lorrafen.ads.analytics.ImpressionData

interface NativeAdExt : NativeAd {

    val impressionData: ImpressionData

    val placement: String

    val isShowing: Boolean

}
