/*
 * Plugs AdMob into the shared proxy flow. createRenderer binds the layout's ids to a
 * GooglePlayServicesAdRenderer, and the create*View methods build the views that createAdView
 * drops into the layout's placeholders. Each view gets the id the binder looks up, so the renderer
 * finds it.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrafen.ads.R
import com.google.android.gms.ads.nativead.MediaView
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.GooglePlayServicesAdRenderer
import com.mopub.nativeads.GooglePlayServicesViewBinder
import com.mopub.nativeads.MoPubAdRenderer

/**
 * Proxies [BaseNativeAd] view types to the MoPub [GooglePlayServicesAdRenderer].
 */
internal class ProxyAdMobAdRenderer : BaseProxyAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        // Built from the current layoutResId; the base class rebuilds it whenever setup changes
        // the layout.
        return GooglePlayServicesAdRenderer(
            GooglePlayServicesViewBinder.Builder(layoutResId)
                .titleId(R.id.easyNativeTitle)
                .textId(R.id.easyNativeText)
                .mediaLayoutId(R.id.easyNativeMain)
                .iconImageId(R.id.easyNativeIcon)
                .callToActionId(R.id.easyNativeCta)
                .build()
        ) as MoPubAdRenderer<BaseNativeAd>
    }

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return ImageView(iconPlaceholder.context).apply {
            id = R.id.easyNativeIcon
        }
    }

    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return MediaView(mainPlaceholder.context).apply {
            id = R.id.easyNativeMain
        }
    }

    /**
     * Returning null makes createAdView remove the ad-options placeholder, so this layout shows no
     * options slot.
     */
    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View? {
        return null
    }
}
