/*
 * Implements every MoPub banner callback as a no-op, so subclasses override only the events they
 * need, as the click and load handlers in this package do.
 */
package com.lorrafen.ads.networks.mopub.mediator.banner

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

internal open class MoPubBannerListener : MoPubView.BannerAdListener {

    override fun onBannerLoaded(banner: MoPubView) {}

    override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode?) {}

    override fun onBannerClicked(banner: MoPubView) {}

    override fun onBannerExpanded(banner: MoPubView) {}

    override fun onBannerCollapsed(banner: MoPubView) {}
}
