/*
 * Plugs Facebook Audience Network into the shared proxy flow. createRenderer binds the layout's
 * ids to a FacebookAdRenderer, and the create*View methods build the views that createAdView
 * places into the placeholders. The ids match the binder's, so rendering finds them.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.lorrafen.ads.R
import com.facebook.ads.MediaView
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.FacebookAdRenderer
import com.mopub.nativeads.MoPubAdRenderer

/**
 * Proxies [BaseNativeAd] view types to the MoPub [FacebookAdRenderer].
 */
internal class ProxyFacebookAdRenderer : BaseProxyAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        // Unlike the other proxies, the title slot is bound to the advertiser name, and the
        // ad-choices id is bound as a RelativeLayout.
        return FacebookAdRenderer(
            FacebookAdRenderer.FacebookViewBinder.Builder(layoutResId)
                .advertiserNameId(R.id.easyNativeTitle)
                .textId(R.id.easyNativeText)
                .mediaViewId(R.id.easyNativeMain)
                .adIconViewId(R.id.easyNativeIcon)
                .callToActionId(R.id.easyNativeCta)
                .adChoicesRelativeLayoutId(R.id.easyNativeAdOptions)
                .build()
        ) as MoPubAdRenderer<BaseNativeAd>
    }

    /**
     * The icon is a Facebook MediaView, not an ImageView, because the binder takes it through
     * adIconViewId.
     */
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
     * Never null, so the ad-options placeholder is always kept and holds this RelativeLayout for
     * the ad-choices content.
     */
    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View {
        return RelativeLayout(adOptionsPlaceholder.context).apply {
            id = R.id.easyNativeAdOptions
        }
    }
}
