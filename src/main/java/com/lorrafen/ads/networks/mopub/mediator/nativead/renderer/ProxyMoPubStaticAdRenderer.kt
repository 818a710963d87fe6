/*
 * Plugs MoPub's own static native ads into the shared proxy flow. createRenderer binds the
 * layout's ids to a MoPubStaticNativeAdRenderer, and the create*View methods build plain
 * ImageViews for createAdView to place into the placeholders. The ad-options view also resizes its
 * placeholder before returning.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrafen.ads.R
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.ViewBinder

/**
 * Proxies [BaseNativeAd] view types to the MoPub [MoPubStaticNativeAdRenderer].
 */
internal class ProxyMoPubStaticAdRenderer : BaseProxyAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        // Built from the current layoutResId; the base class rebuilds it when setup gives a new
        // layout.
        return MoPubStaticNativeAdRenderer(
            ViewBinder.Builder(layoutResId)
                .titleId(R.id.easyNativeTitle)
                .textId(R.id.easyNativeText)
                .mainImageId(R.id.easyNativeMain)
                .iconImageId(R.id.easyNativeIcon)
                .callToActionId(R.id.easyNativeCta)
                .privacyInformationIconImageId(R.id.easyNativeAdOptions)
                .build()
        ) as MoPubAdRenderer<BaseNativeAd>
    }

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return ImageView(iconPlaceholder.context).apply {
            id = R.id.easyNativeIcon
        }
    }

    /**
     * An ImageView here because the binder uses mainImageId, a static image rather than a media
     * view.
     */
    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return ImageView(mainPlaceholder.context).apply {
            id = R.id.easyNativeMain
        }
    }

    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View? {
        val res = adOptionsPlaceholder.context.resources

        // Both values are read in pixels, so the placeholder size follows the device density.
        val defaultSize = res.getDimensionPixelSize(R.dimen.easyNativeAdOptionsDefaultSize)
        val defaultPadding = res.getDimensionPixelSize(R.dimen.easyNativeAdOptionsDefaultPadding)

        // Makes the placeholder a square of defaultSize; this relies on the placeholder already
        // having layoutParams from its layout.
        adOptionsPlaceholder.layoutParams = adOptionsPlaceholder.layoutParams.apply {
            width = defaultSize
            height = defaultSize
        }
        // The padding is equal on all sides, so the icon fits inside the square: with a size of 20
        // and a padding of 4, the inner area is 20 − 2·4 = 12 on each side.
        adOptionsPlaceholder.setPadding(
            defaultPadding, defaultPadding, defaultPadding, defaultPadding
        )

        // The id matches privacyInformationIconImageId, so the renderer draws the privacy icon
        // into this view.
        return ImageView(adOptionsPlaceholder.context).apply {
            id = R.id.easyNativeAdOptions
        }
    }
}
