/*
 * Holds the base template fields plus a Video that bundles the VAST AdViewModel with a nullable
 * tap handler. NativeMediumVideo reads it through getVideo. @Stable declares to Compose that this
 * type's observable state changes predictably.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.runtime.Stable
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdViewModel

@Stable
internal class NativeMediumVideoData(
    private val video: Video,
    title: NativeTemplateBaseData.TextField,
    sponsored: NativeTemplateBaseData.TextField?,
    icon: NativeTemplateBaseData.Image,
    rating: NativeTemplateBaseData.Rating?,
    cta: NativeTemplateBaseData.CTA,
    privacyOnClick: (() -> Unit)?,
    mainLinkOnClick: (() -> Unit)?
) : NativeTemplateBaseData(title, sponsored, icon, rating, cta, privacyOnClick, mainLinkOnClick) {
    fun getVideo() = video

    /**
     * onClick may be null, and it is passed unchanged to both clickable and
     * OverrideVastContainerOnClick.
     */
    internal class Video(
        private val vastAdViewModel: AdViewModel,
        private val onClick: (() -> Unit)?
    ) {
        fun getVastAdViewModel() = vastAdViewModel
        fun getOnClick() = onClick
    }
}
