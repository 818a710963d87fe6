/*
 * Wraps a MoPub NativeAd for the shared native ad controller. A listener set up at construction
 * turns impression and click callbacks into state transitions on the base class. show runs only
 * after the base check passes and needs a proxy renderer; it renders a view into the container.
 * destroy removes that view and releases the MoPub ad before the base cleanup.
 */
package com.lorrafen.ads.mediator.mopub.nativead

import android.view.View
import android.view.ViewGroup

import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.nativead.NativeAdImpl
import com.lorrafen.ads.controller.nativead.analytics.NativeAdLogger
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.mediator.mopub.nativead.renderer.BaseProxyAdRenderer
import com.lorrafen.extensions.removeFromParent
import com.mopub.nativeads.NativeAd

private const val TAG = "[MoPubNative]"

internal class MoPubNativeAd(
    type: Int,
    impressionData: ImpressionData,
    logger: NativeAdLogger,
    placement: String,
    nativeAd: NativeAd
) : NativeAdImpl(type, impressionData, logger, placement) {

    private val listener: NativeAd.MoPubNativeEventListener
    private var view: View? = null
    /**
     * This is nullable so destroy can drop the MoPub ad. Once it is null, show returns false.
     */
    private var instance: NativeAd? = nativeAd

    init {
        listener = object : NativeAd.MoPubNativeEventListener {
            override fun onImpression(view: View?) {
                attemptStateTransition(2)
            }

            override fun onClick(view: View?) {
                attemptStateTransition(4)
            }
        }
        nativeAd.setMoPubNativeEventListener(listener)
    }

    override fun show(layoutResId: Int, container: ViewGroup): Boolean {
        if (!super.show(layoutResId, container)) {
            return false
        }

        val moPubNativeAd = instance
        if (moPubNativeAd == null) {
            MediatorLog.e("$TAG Can't show Native Ad: instance is null")
            return false
        }

        val proxyAdRenderer = moPubNativeAd.moPubAdRenderer
        // Only a proxy renderer can take the per-show type and layout. Any other renderer sets
        // state 3 and show fails.
        if (proxyAdRenderer !is BaseProxyAdRenderer) {
            MediatorLog.e("$TAG renderer is not proxied")
            setState(3)
            return false
        }

        proxyAdRenderer.setup(type, layoutResId)

        // The view is built with the container's context and kept so that destroy can remove it
        // from its parent.
        val nativeAdView = moPubNativeAd.createAdView(container.context, container)
        moPubNativeAd.prepare(nativeAdView)
        moPubNativeAd.renderAdView(nativeAdView)
        view = nativeAdView
        container.addView(nativeAdView)
        return true
    }

    override fun destroy() {
        view?.removeFromParent()
        view = null

        // The listener is cleared before the MoPub ad is destroyed, so late impression or click
        // callbacks no longer reach this wrapper.
        instance?.apply {
            setMoPubNativeEventListener(null)
            destroy()
        }
        instance = null
        super.destroy()
    }
}
