/*
 * Builds the Amazon AdMob payload config from remote config, with one payload each for video,
 * banner and MREC. Any null link in the config chain gives an empty string.
 */
package app.adapter.amazon

import analytics.config.RemoteConfig
import app.network.amazon.AmazonAdmobConfig

object AdInfoFactory {
    // ktlint-disable parameter-list-wrapping
    fun buildMetadata(
        remoteConfig: RemoteConfig?,
    ): AmazonAdmobConfig = AmazonAdmobConfig(
        payloadVideo = remoteConfig?.adsConfig?.auctionConfig?.admobConfig?.payloadVideo ?: "",
        payloadBanner = remoteConfig?.adsConfig?.auctionConfig?.admobConfig?.payloadBanner ?: "",
        payloadMrec = remoteConfig?.adsConfig?.auctionConfig?.admobConfig?.payloadMrec ?: "",
    )
// ktlint-enable parameter-list-wrapping
}
