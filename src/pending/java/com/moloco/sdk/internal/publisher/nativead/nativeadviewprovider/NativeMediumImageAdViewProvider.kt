/*
 * Builds the medium image native ad template from prepared assets. The main image, title, icon and
 * CTA text are required, and if any of them is missing no view is returned. The sponsored text and
 * the rating may be absent. The assets and click handlers are packed into NativeMediumImageData
 * and rendered by NativeMediumImage inside a ComposeView.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.app.Activity
import android.view.View
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumImage
import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeMediumImageData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.NativeAdViewProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.PreparedNativeAssets
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.CustomUserEventBuilderService

internal class NativeMediumImageAdViewProvider : NativeAdViewProvider {
    override fun createNativeAdView(
        activity: Activity,
        customUserEventBuilderService: CustomUserEventBuilderService,
        assets: PreparedNativeAssets,
        onAssetClick: (Int?) -> Unit,
        onVastCompletionStatus: (Boolean) -> Unit,
        isVastCompleted: Boolean,
        onPrivacyClick: () -> Unit,
        onError: (Int) -> Unit
    ): View? {
        // Each elvis return stops at the first missing required asset, so the later provide calls
        // are not made.
        val mainImage = assets.provideMainImage(onAssetClick) ?: return null
        val title = assets.provideTitle(onAssetClick) ?: return null
        val icon = assets.provideIcon(onAssetClick) ?: return null
        val cta = assets.provideCTAText(onAssetClick) ?: return null
        // Sponsored and rating stay nullable and pass into the template data unchanged.
        val sponsored = assets.provideSponsored(onAssetClick)
        val rating = assets.provideRating(onAssetClick)

        val privacyOnClick = createPrivacyOnClick(isVastCompleted, onPrivacyClick)
        val mainLinkOnClick = createContainerOnClick(onAssetClick)

        return NativeAdComposeViewWrapper(activity) { modifier ->
            NativeMediumImage(
                modifier,
                NativeMediumImageData(
                    mainImage,
                    title,
                    sponsored,
                    icon,
                    rating,
                    cta,
                    privacyOnClick,
                    mainLinkOnClick
                )
            )
        }
    }

    /**
     * This provider holds no state, so there is nothing to release.
     */
    override fun destroy() {}

}
