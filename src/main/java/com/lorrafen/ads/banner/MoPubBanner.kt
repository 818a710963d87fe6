/*
 * MoPub banner view that tracks its load state and rounds the ad size it reports. When a new load
 * starts after an impression, it gets a fresh impression id.
 */
package com.lorrafen.ads.banner

import android.content.Context
import android.util.AttributeSet

import com.lorrafen.ads.AdLog
import com.lorrafen.ads.LogTag
import com.lorrafen.ads.analytics.AdImpressionId
import com.mopub.mobileads.MoPubView

internal class MoPubBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MoPubView(context, attrs) {

    var isLoaded: Boolean = false

    var isLoading: Boolean = false
        set(value) {
            field = value
            // A new id is made only when loading starts after an impression. Repeated loads with
            // no impression in between keep the same id.
            if (field && wasImpressed) {
                wasImpressed = false
                updateImpressionId()
            }
        }

    var wasImpressed = false

    var impressionId: AdImpressionId = AdImpressionId()
        private set

    init {
        AdLog.i(LogTag.BANNER, "MoPubBanner created with impression id: ${impressionId.id}")
    }

    override fun getAdHeight(): Int =
        when (val adHeight = super.getAdHeight()) {
            49 -> 50
            89 -> 90
            else -> adHeight
        }

    /**
     * Width follows the adjusted height. If super reports 49, the height becomes 50 and the width
     * 320. If super reports 89, the height becomes 90 and the width 728.
     */
    override fun getAdWidth(): Int = if (adHeight < 90) 320 else 728

    private fun updateImpressionId() {
        val newImpression = AdImpressionId()
        AdLog.i(LogTag.BANNER, "update impressionId $impressionId->$newImpression")
        impressionId = newImpression
    }

}
