/*
 * Wraps a loaded MoPub native ad so the shared native-ad controller can show and destroy it.
 * MoPub's impression and click callbacks become controller state transitions. show inflates and
 * renders the ad view into the caller's container. destroy releases the view, then the MoPub ad,
 * and after that later show calls return false.
 */
package com.lorrafen.ads.networks.mopub.mediator.nativead

import android.view.View
import android.view.ViewGroup
import com.lorrafen.ads.analytics.ImpressionData
import com.lorrafen.ads.controller.nativead.NativeAdImpl
import com.lorrafen.ads.controller.nativead.NativeAdState
import com.lorrafen.ads.controller.nativead.analytics.NativeAdLogger
import com.lorrafen.ads.mediator.log.MediatorLog
import com.lorrafen.ads.networks.mopub.mediator.nativead.renderer.BaseProxyAdRenderer
import com.lorrafen.extensions.removeFromParent
import com.mopub.nativeads.NativeAd

internal class MoPubNativeAd(
    type: Int,
    impressionData: ImpressionData,
    logger: NativeAdLogger,
    placement: String,
    nativeAd: NativeAd
) : NativeAdImpl(type, impressionData, logger, placement) {

    /**
     * Nulled by destroy; show checks it so a destroyed wrapper returns false instead of touching a
     * released ad.
     */
    private var instance: NativeAd? = nativeAd
    /**
     * Kept only so destroy can detach the rendered view from its container.
     */
    private var view: View? = null

    private val listener = object : NativeAd.MoPubNativeEventListener {
        override fun onImpression(view: View?) {
            attemptStateTransition(NativeAdState.PLAYING)
        }

        override fun onClick(view: View?) {
            attemptStateTransition(NativeAdState.CLICKED)
        }
    }

    init {
        // Attached at construction; destroy detaches it before releasing the ad, so no late
        // callback reaches this object.
        nativeAd.setMoPubNativeEventListener(listener)
    }

    override fun show(layoutResId: Int, container: ViewGroup): Boolean {
        if (!super.show(layoutResId, container)) return false

        val nativeAd = instance
        if (nativeAd == null) {
            MediatorLog.e("$TAG Can't show Native Ad: instance is null")
            return false
        }

        val renderer = nativeAd.moPubAdRenderer
        // Only the proxy renderers registered by the mediator accept setup with type and layout;
        // any other renderer marks playback as failed.
        if (renderer !is BaseProxyAdRenderer) {
            MediatorLog.e("$TAG renderer is not proxied")
            state = NativeAdState.PLAYBACK_ERROR
            return false
        }

        // Configured before createAdView so the view is built for this type and layout.
        renderer.setup(type, layoutResId)
        val adView = nativeAd.createAdView(container.context, container).apply {
            nativeAd.prepare(this)
            nativeAd.renderAdView(this)
        }

        view = adView
        container.addView(adView)
        return true
    }

    override fun destroy() {
        view?.removeFromParent()
        view = null

        instance?.apply {
            setMoPubNativeEventListener(null)
            destroy()
        }
        instance = null

        super.destroy()
    }
}
