/*
 * Relays an ad renderer's display state to a publisher show listener: show success once displaying
 * turns true, then hidden once it turns false, with rewarded ads flagged for reward unless
 * forcibly closed.
 */
package com.moloco.sdk.internal.publisher

import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.createAdInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdDisplayState
import kotlinx.coroutines.flow.first

// Suspends until the ad is displayed, reports it, then suspends until it is hidden and reports that.
internal suspend fun listenToAdDisplayStateChanges(
    state: AdDisplayState,
    adShowListener: AdShowListener?,
    fullscreenAd: FullscreenAd,
    holder: FullscreenAdDataHolder,
) {
    // Returns at once if the ad is already displaying; the hidden check below runs only after
    // this, so it cannot fire first.
    state.isAdDisplaying.first { it }

    adShowListener?.onAdShowSuccess(createAdInfo(fullscreenAd.adUnitId))

    state.isAdDisplaying.first { !it }

    if (fullscreenAd.adFormatType == AdFormatType.REWARDED) {
        // A missing ad or missing close flag counts as not eligible.
        val isEligibleForReward = holder.ad
            ?.isAdForciblyClosed
            ?.let {
                !it.value
            } ?: false

        adShowListener?.onAdHidden(
            createAdInfo(
                fullscreenAd.adUnitId,
                null,
                isEligibleForReward = isEligibleForReward,
            ),
        )
    } else {
        adShowListener?.onAdHidden(createAdInfo(fullscreenAd.adUnitId))
    }
}
