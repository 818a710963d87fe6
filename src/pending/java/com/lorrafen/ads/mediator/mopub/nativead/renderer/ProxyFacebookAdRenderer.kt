/*
 * Plugs the Facebook renderer into the proxy base. Both the icon and main slots get Facebook
 * MediaViews, and the ad options slot gets a RelativeLayout, matching the binder's mediaViewId,
 * adIconViewId and adChoicesRelativeLayoutId. The shared title id is bound to the advertiser name
 * instead of a title.
 */
package com.lorrafen.ads.mediator.mopub.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.lorrafen.ads.R
import com.facebook.ads.MediaView
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubAdRenderer

/**
 * Proxy ad renderer used to hook nested elements creation.
 */
class ProxyFacebookAdRenderer : BaseProxyAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        // Uses the current layoutResId, so a layout change in setup produces a new binder and
        // renderer.
        val facebookViewBinder: FacebookAdRenderer.FacebookViewBinder =
            FacebookAdRenderer.FacebookViewBinder.Builder(layoutResId)
                .advertiserNameId(R.id.easyNativeTitle)
                .textId(R.id.easyNativeText)
                .mediaViewId(R.id.easyNativeMain)
                .adIconViewId(R.id.easyNativeIcon)
                .callToActionId(R.id.easyNativeCta)
                .adChoicesRelativeLayoutId(R.id.easyNativeAdOptions)
                .build()
        return FacebookAdRenderer(facebookViewBinder) as MoPubAdRenderer<BaseNativeAd>
    }

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return MediaView(iconPlaceholder.context).apply {
            id = R.id.easyNativeIcon
        }
    }

    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return MediaView(mainPlaceholder.context).apply {
            id = R.id.easyNativeMain
        }
    }

    /**
     * A RelativeLayout is used because the binder registers this id through
     * adChoicesRelativeLayoutId.
     */
    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View {
        return RelativeLayout(adOptionsPlaceholder.context).apply {
            id = R.id.easyNativeAdOptions
        }
    }

}
