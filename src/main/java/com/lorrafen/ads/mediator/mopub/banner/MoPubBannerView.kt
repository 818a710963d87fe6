/*
 * Extends MoPubView with an atomic in-use flag so a pool can hand out each view to one load at a
 * time. It also reports banner sizes snapped to standard values: heights of 49 and 89 become 50
 * and 90, and the width follows from the height.
 */
package com.lorrafen.ads.mediator.mopub.banner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.mopub.mobileads.MoPubView
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("ViewConstructor")
internal class MoPubBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MoPubView(context, attrs) {

    /**
     * The provider's load claims the view with getAndSet(true), and its cancel handler sets the
     * flag back to false.
     */
    val isInUse = AtomicBoolean(false)

    override fun getAdHeight(): Int {
        return super.getAdHeight().let {
            when (it) {
                49 -> 50 // fix 49 dp height
                89 -> 90 // fix 89 dp height
                else -> it
            }
        }
    }

    override fun getAdWidth(): Int {
        return when {
            // Example: a corrected height of 50 gives 320, and a height of 90 or more gives 728.
            adHeight < 90 -> 320
            else -> 728
        }
    }
}
