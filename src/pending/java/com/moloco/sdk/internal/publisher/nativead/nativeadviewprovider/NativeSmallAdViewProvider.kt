/*
 * Builds the small native ad template from prepared assets, with no video, so the class holds no
 * controller or coroutine state. Title, icon and CTA text must be present. Sponsored text and
 * rating are passed through as the providers return them. The click handlers are built once and
 * captured by the NativeSmall composable inside a NativeAdComposeViewWrapper.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeSmall
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.PreparedNativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class NativeSmallAdViewProvider : NativeAdViewProvider {

    override fun createNativeAdView(
        activity: Activity,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: PreparedNativeAssets,
        onAssetClick: (assetName: Int?) -> Unit,
        onVastCompletionStatus: (isRewarded: Boolean) -> Unit,
        privacyButtonRequired: Boolean,
        onPrivacyClick: () -> Unit,
        onError: (Int) -> Unit
    ): View? {
        // Returns null as soon as a required asset is missing, before the optional assets and
        // click handlers are built.
        val title = assets.provideTitle(onAssetClick) ?: return null
        val icon = assets.provideIcon(onAssetClick) ?: return null
        val cta = assets.provideCTAText(onAssetClick) ?: return null
        // Sponsored text and rating are not checked here, so a missing value does not stop the
        // view from being built.
        val sponsored = assets.provideSponsored(onAssetClick)
        val rating = assets.provideRating(onAssetClick)
        // These handlers are created outside the content lambda, so every run of that lambda
        // reuses the same handler instances.
        val privacyOnClick = createPrivacyOnClick(privacyButtonRequired, onPrivacyClick)
        val mainLinkOnClick = createContainerOnClick(onAssetClick)

        return NativeAdComposeViewWrapper(
            context = activity,
            content = {
                NativeSmall(
                    it,
                    data = NativeTemplateBaseData(
                        title = title,
                        subtitle = sponsored,
                        icon = icon,
                        starRating = rating,
                        ctaText = cta,
                        onPrivacyClick = privacyOnClick,
                        onContainerClick = mainLinkOnClick
                    )
                )
            }
        )
    }

    override fun destroy() { /* nothing to destroy */ }
}
