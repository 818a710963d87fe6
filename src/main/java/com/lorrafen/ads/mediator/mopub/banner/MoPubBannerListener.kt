/*
 * Gives every banner callback an empty body, so a subclass overrides only the events it needs, as
 * MoPubBanner does for clicks. onBannerFailed takes a nullable error code.
 */
package com.lorrafen.ads.mediator.mopub.banner

import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

/**
 * MoPubBanner listener adapter.
 */
internal open class MoPubBannerListener : MoPubView.BannerAdListener {

    override fun onBannerLoaded(banner: MoPubView) {
        //no-op
    }

    override fun onBannerFailed(banner: MoPubView, errorCode: MoPubErrorCode?) {
        //no-op
    }

    override fun onBannerClicked(banner: MoPubView) {
        //no-op
    }

    override fun onBannerExpanded(banner: MoPubView) {
        //no-op
    }

    override fun onBannerCollapsed(banner: MoPubView) {
        //no-op
    }
}
