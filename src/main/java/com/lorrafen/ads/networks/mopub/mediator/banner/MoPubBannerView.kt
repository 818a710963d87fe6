/*
 * A MoPubView whose keyword, ad unit, extras, location and content-view accessors go through
 * MoPubViewReflect rather than the superclass, and which adjusts the reported banner size.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import android.content.Context
import android.location.Location
import android.util.AttributeSet
import android.view.View
import com.mopub.mobileads.MoPubView
import java.util.concurrent.atomic.AtomicBoolean
import reflect.MoPubViewReflect

internal class MoPubBannerView(
    context: Context,
    attrs: AttributeSet? = null
) : MoPubView(context, attrs) {

    /**
     * An AtomicBoolean lets callers claim or release the view with compareAndSet without an extra
     * lock.
     */
    val isInUse = AtomicBoolean(false)

    override fun getUserDataKeywords(): String? = MoPubViewReflect.getUserDataKeywords(this)

    override fun getAdUnitId(): String? = MoPubViewReflect.getAdUnitId(this)

    /**
     * Only 49 and 89 are changed, to 50 and 90; every other height is returned as it is.
     */
    override fun getAdHeight(): Int = when (val height = super.getAdHeight()) {
        49 -> 50
        89 -> 90
        else -> height
    }

    /**
     * Uses the adjusted height: 89 becomes 90, giving 728; 49 becomes 50, giving 320.
     */
    override fun getAdWidth(): Int = if (adHeight < 90) 320 else 728

    override fun getKeywords(): String? = MoPubViewReflect.getKeywords(this)

    override fun getLocalExtras(): Map<String, Any> = MoPubViewReflect.getLocalExtras(this)

    override fun getLocation(): Location? = MoPubViewReflect.getLocation(this)

    override fun setAdUnitId(id: String) = MoPubViewReflect.setAdUnitId(this, id)

    override fun setLocalExtras(extras: Map<String, Any?>) =
        MoPubViewReflect.setLocalExtras(this, extras)

    override fun setKeywords(keywords: String?) = MoPubViewReflect.setKeywords(this, keywords)

    override fun setUserDataKeywords(userDataKeywords: String?) =
        MoPubViewReflect.setUserDataKeywords(this, userDataKeywords)

    override fun setAdContentView(view: View) = MoPubViewReflect.setAdContentView(this, view)

}
