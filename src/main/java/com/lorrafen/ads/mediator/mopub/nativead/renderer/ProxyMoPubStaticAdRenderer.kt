/*
 * Plugs MoPub's static native renderer into the proxy base and maps the shared view ids to the
 * title, text, main image, icon, call to action and privacy icon. The inserted views are plain
 * ImageViews carrying the ids the binder looks up, so the inner renderer finds them after bindView
 * adds them. The ad options slot is also sized and padded from dimension resources.
 */
package com.lorrafen.ads.mediator.mopub.nativead.renderer

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.lorrafen.ads.R
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer
import com.mopub.nativeads.MoPubStaticNativeAdRenderer
import com.mopub.nativeads.ViewBinder

/**
 * Proxy ad renderer used to hook nested elements creation.
 */
class ProxyMoPubStaticAdRenderer : BaseProxyAdRenderer() {

    @Suppress("UNCHECKED_CAST")
    override fun createRenderer(): MoPubAdRenderer<BaseNativeAd> {
        // Reads the current layoutResId, so this runs again whenever the base class sees a new
        // layout.
        val viewBinder: ViewBinder = ViewBinder.Builder(layoutResId)
            .titleId(R.id.easyNativeTitle)
            .textId(R.id.easyNativeText)
            .mainImageId(R.id.easyNativeMain)
            .iconImageId(R.id.easyNativeIcon)
            .callToActionId(R.id.easyNativeCta)
            .privacyInformationIconImageId(R.id.easyNativeAdOptions)
            .build()
        return MoPubStaticNativeAdRenderer(viewBinder) as MoPubAdRenderer<BaseNativeAd>
    }

    override fun createIconView(iconPlaceholder: FrameLayout): View {
        return ImageView(iconPlaceholder.context).apply {
            id = R.id.easyNativeIcon
        }
    }

    override fun createMainView(mainPlaceholder: FrameLayout): View {
        return ImageView(mainPlaceholder.context).apply {
            id = R.id.easyNativeMain
        }
    }

    /**
     * Makes the placeholder a square of the default size with equal padding on all four sides
     * before the icon view is returned into it.
     */
    override fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View {
        val context = adOptionsPlaceholder.context
        context.resources.apply {
            val size = getDimensionPixelSize(R.dimen.easyNativeAdOptionsDefaultSize)
            val padding = getDimensionPixelSize(R.dimen.easyNativeAdOptionsDefaultPadding)
            adOptionsPlaceholder.layoutParams = adOptionsPlaceholder.layoutParams.apply {
                width = size
                height = size
            }
            adOptionsPlaceholder.setPadding(padding, padding, padding, padding)
        }

        return ImageView(adOptionsPlaceholder.context).apply {
            id = R.id.easyNativeAdOptions
        }
    }

}
