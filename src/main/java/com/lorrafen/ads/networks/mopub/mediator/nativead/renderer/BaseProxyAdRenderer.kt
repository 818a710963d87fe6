package com.lorrafen.ads.networks.mopub.mediator.nativead.renderer

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.AnyRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.appcompat.view.ContextThemeWrapper
import com.lorrafen.ads.R
import com.lorrafen.ads.controller.nativead.NativeAdType
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.extensions.removeFromParent
import com.mopub.nativeads.BaseNativeAd
import com.mopub.nativeads.MoPubAdRenderer

private const val TAG = "[MoPubNative]"

/**
 * Proxy ad renderer for the corresponding MoPub renderer.
 * Uses customized views inside the placeholders of the classic view.
 */
internal abstract class BaseProxyAdRenderer : MoPubAdRenderer<BaseNativeAd> {

    @NativeAdType
    protected var type = 1

    @LayoutRes
    protected var layoutResId = R.layout.easy_nativead_template_complete
        private set(value) {
            if (field != value) {
                // The field must be stored before createRenderer runs because createRenderer
                // builds its view binder from layoutResId.
                field = value
                // Only a layout change rebuilds the wrapped renderer. type is read on each
                // createAdView, so changing it alone needs no rebuild.
                _renderer = createRenderer()
            }
        }

    private var _renderer: MoPubAdRenderer<BaseNativeAd>? = null

    /**
     * Setup renderer with provided parameters.
     */
    fun setup(@NativeAdType type: Int, layoutResId: Int) {
        // type is assigned first. The layoutResId setter below may rebuild the renderer, and
        // createAdView later reads type for the theme.
        this.type = type
        this.layoutResId = layoutResId
    }

    /**
     * Returns [BaseNativeAd] Renderer or creates new if needed.
     */
    private val renderer: MoPubAdRenderer<BaseNativeAd>
        get() {
            // Built on first use. If setup was never called, the renderer uses the default
            // complete-kit layout.
            if (_renderer == null) {
                _renderer = createRenderer()
            }
            return _renderer!!
        }

    // region Moving views into placeholders

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        // Inflates the layout under the kit theme so the template's styled attributes resolve for
        // this ad type.
        val view = renderer.createAdView(context.asEasyNativeThemeContext(), parent)

        // moving composite views into placeholders
        view.findViewById<FrameLayout>(R.id.easyNativeIconPlaceholder)?.let {
            // Placeholders are optional. A missing one is skipped. Views added here carry the ids
            // the binder looks up, so they must exist before renderAdView.
            it.addView(createIconView(it))
        }
        view.findViewById<FrameLayout>(R.id.easyNativeMainPlaceholder)?.let {
            it.addView(createMainView(it))
        }
        view.findViewById<FrameLayout>(R.id.easyNativeAdOptionsPlaceholder)?.let {
            val adOptionsView = createAdOptionsView(it)
            if (adOptionsView != null) {
                it.addView(adOptionsView)
            } else {
                // With no ad options view, the empty placeholder is detached rather than left as a
                // blank slot.
                it.removeFromParent()
            }
        }

        return view
    }

    override fun renderAdView(view: View, ad: BaseNativeAd) {
        renderer.renderAdView(view, ad)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return renderer.supports(nativeAd)
    }

    /**
     * Theme mapping for the easy nativead kits.
     * Returns new [ContextThemeWrapper] with the fallback theme
     * if it is not resolved.
     */
    private fun Context.asEasyNativeThemeContext(): Context {
        val out = TypedValue()
        theme.resolveAttribute(type.getKitAttrResId(), out, true)
        // A resourceId of 0 means the current theme does not set the kit attribute, so the
        // built-in style is used.
        val themeId = if (out.resourceId > 0) {
            out.resourceId
        } else {
            type.getDefaultStyleResId()
        }
        return ContextThemeWrapper(this, themeId)
    }

    /**
     * Helper methods:
     * 1. [getKitAttrResId] returns the style attribute Id depends on the ad type.
     * 2. [getDefaultStyleResId] returns default style Id to fallback in case of empty theme.
     */
    @AnyRes
    private fun Int.getKitAttrResId(): Int {
        // 0 is the text kit and 1 the complete kit. Any other value is logged and treated as
        // complete.
        return when (this) {
            0 -> R.attr.easyNativeTextKitTheme
            1 -> R.attr.easyNativeCompleteKitTheme
            else -> {
                MediatorLog.e("$TAG Unknown ad type: $this")
                R.attr.easyNativeCompleteKitTheme
            }
        }
    }

    /**
     * See [getKitAttrResId]
     */
    @StyleRes
    private fun Int.getDefaultStyleResId(): Int {
        return when (this) {
            0 -> R.style.EasyNativeTextKitTheme
            1 -> R.style.EasyNativeCompleteKitTheme
            else -> {
                MediatorLog.e("$TAG Unknown ad type: $this")
                R.style.EasyNativeCompleteKitTheme
            }
        }
    }

    /**
     * Returns the composite native ad view required for the [createAdView].
     */
    protected abstract fun createIconView(iconPlaceholder: FrameLayout): View

    /**
     * Returns the composite native ad view required for the [createAdView].
     */
    protected abstract fun createMainView(mainPlaceholder: FrameLayout): View

    /**
     * Returns the composite native ad view required for the [createAdView].
     */
    protected abstract fun createAdOptionsView(adOptionsPlaceholder: FrameLayout): View?

    /**
     * Creates renderer for the [BaseNativeAd].
     */
    protected abstract fun createRenderer(): MoPubAdRenderer<BaseNativeAd>
}
