/*
 * Plugs the Google Play Services renderer into the proxy base. Its binder uses mediaLayoutId for
 * the main slot, so that slot receives a Play Services MediaView, while the icon and ad options
 * slots get ImageViews. Unlike the static renderer, this class leaves the ad options placeholder
 * at its layout size and padding.
 */
package com.lorrafen.ads.mediator.mopub.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrafen.ads.R
import com.google.android.gms.ads.formats.MediaView
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.MediaViewBinder
import com.mopub.nativeads.MoPubAdRenderer

/**
 * Proxy ad renderer used to hook nested elements creation.
 */
class ProxyAdMobAdRenderer : BaseProxyAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        // Rebuilt from the current layoutResId each time the base class replaces the cached
        // renderer.
        val viewBinder: MediaViewBinder = MediaViewBinder.Builder(layoutResId)
            .titleId(R.id.easyNativeTitle)
            .textId(R.id.easyNativeText)
            .mediaLayoutId(R.id.easyNativeMain)
            .iconImageId(R.id.easyNativeIcon)
            .callToActionId(R.id.easyNativeCta)
            .privacyInformationIconImageId(R.id.easyNativeAdOptions)
            .build()
        return GooglePlayServicesAdRenderer(viewBinder) as MoPubAdRenderer<BaseNativeAd>
    }

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return ImageView(iconPlaceholder.context).apply {
            id = R.id.easyNativeIcon
        }
    }

    /**
     * Must be a MediaView carrying easyNativeMain, so the binder's mediaLayoutId lookup finds it.
     */
    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return MediaView(mainPlaceholder.context).apply {
            id = R.id.easyNativeMain
        }
    }

    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View {
        return ImageView(adOptionsPlaceholder.context).apply {
            id = R.id.easyNativeAdOptions
        }
    }

}
