/*
 * Wraps a network-specific MoPub native renderer so that each ad view it inflates is themed by ad
 * type and gets subclass-built views in its icon, main and ad options placeholders. Subclasses
 * build the inner renderer in createRenderer. That renderer is created lazily on first use and
 * rebuilt when setup passes a different layout. createAdView themes the context, lets the inner
 * renderer inflate, then fills the placeholders. renderAdView and supports go straight to the
 * inner renderer.
 */
package com.lorrafen.ads.mediator.mopub.nativead.renderer

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import com.lorrafen.ads.R
import com.lorrafen.ads.mediator.log.MediatorLog
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer

private const val TAG = "[MoPubNative]"

/**
 * MoPub native ad renderer.
 *
 * - Creates ad view from [layoutResId] XML layout.
 *
 * - Set theme based on [type]
 * - Creates nested views via [createIconView], [createMainView], [createAdOptionsView]
 * and inserts them into proxy layout
 */
abstract class BaseProxyAdRenderer : MoPubAdRenderer<BaseNativeAd> {

    // 0 - text ad, 1 - complete ad
    protected var type: Int = 1
    /**
     * Assigning a new layout rebuilds the inner renderer at once, because its view binder holds
     * the layout. Assigning the same layout returns early and keeps the cached renderer.
     */
    protected var layoutResId: Int = R.layout.easy_nativead_template_complete
        private set(value) {
            if (field == value) return

            field = value
            cachedRenderer = createRenderer()
        }

    private var cachedRenderer: MoPubAdRenderer<BaseNativeAd>? = null
    /**
     * Builds the inner renderer on first use when setup was never called, so it uses the default
     * complete layout.
     */
    private fun renderer(): MoPubAdRenderer<BaseNativeAd> {
        if (cachedRenderer == null) {
            cachedRenderer = createRenderer()
        }

        // The branch above fills the cache, so it is non-null here.
        return cachedRenderer!!
    }

    protected abstract fun createRenderer(): MoPubAdRenderer<BaseNativeAd>

    protected abstract fun createIconView(iconPlaceholder: FrameLayout): View
    protected abstract fun createMainView(mainPlaceholder: FrameLayout): View
    protected abstract fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View

    /**
     * Changing only the type needs no rebuild, since type is read again by the theme lookup on
     * each createAdView call.
     */
    fun setup(type: Int, layoutResId: Int) {
        this.type = type
        this.layoutResId = layoutResId
    }

    /**
     * The inner renderer inflates with the themed context, so the layout and the views added by
     * bindView both resolve that theme's attributes.
     */
    override fun createAdView(context: Context, parent: ViewGroup?): View {
        val adView = renderer().createAdView(context.asEasyNativeThemeContext(), parent)

        bindView(adView)
        return adView
    }

    /**
     * A placeholder missing from the layout is skipped, and its create method is never called.
     */
    private fun bindView(adView: View) {
        adView.findViewById<FrameLayout?>(R.id.easyNativeIconPlaceholder)?.also { iconContainer ->
            iconContainer.addView(createIconView(iconContainer))
        }

        adView.findViewById<FrameLayout?>(R.id.easyNativeMainPlaceholder)?.also { mainContainer ->
            mainContainer.addView(createMainView(mainContainer))
        }

        adView.findViewById<FrameLayout?>(R.id.easyNativeAdOptionsPlaceholder)?.also { adOptionsContainer ->
            adOptionsContainer.addView(createAdOptionsView(adOptionsContainer))
        }
    }

    override fun renderAdView(view: View, ad: BaseNativeAd) {
        renderer().renderAdView(view, ad)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return renderer().supports(nativeAd)
    }

    /**
     * Takes the style from the theme attribute for this type. If the app theme leaves it unset,
     * resourceId is 0, so type 0 falls back to EasyNativeTextKitTheme.
     */
    private fun Context.asEasyNativeThemeContext(): Context {
        val typedValue = TypedValue()
        theme.resolveAttribute(getKitAttrResId(type), typedValue, true)

        val styleResId = if (typedValue.resourceId > 0) {
            typedValue.resourceId
        } else getDefaultStyleResId(type)

        return ContextThemeWrapper(this, styleResId)
    }

    @AttrRes
    private fun getKitAttrResId(type: Int): Int {
        // Any type other than 0 or 1 is logged and treated as a complete ad.
        return when (type) {
            0 -> R.attr.easyNativeTextKitTheme
            1 -> R.attr.easyNativeCompleteKitTheme
            else -> {
                MediatorLog.e("$TAG Unknown ad type: $type")
                R.attr.easyNativeCompleteKitTheme
            }
        }
    }

    @StyleRes
    private fun getDefaultStyleResId(type: Int): Int {
        return when (type) {
            0 -> R.style.EasyNativeTextKitTheme
            1 -> R.style.EasyNativeCompleteKitTheme
            else -> {
                MediatorLog.e("$TAG Unknown ad type: $type")
                R.style.EasyNativeCompleteKitTheme
            }
        }
    }

}
