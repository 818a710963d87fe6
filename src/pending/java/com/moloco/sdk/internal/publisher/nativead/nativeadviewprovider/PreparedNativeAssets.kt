package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.PreparedNativeAsset
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.PreparedNativeAssets

/**
 * Extension functions for converting [PreparedNativeAssets] to [NativeTemplateBaseData] data.
 */

fun createPrivacyOnClick(hasPrivacyLink: Boolean, onPrivacyClick: () -> Unit): (() -> Unit)? {
    // Returns the privacy handler only when a privacy link exists, so callers can leave the
    // element non-clickable otherwise.
    return if (hasPrivacyLink) onPrivacyClick else null
}

/**
 * Returns null when the asset has no link, so the element stays non-clickable. Otherwise a click
 * reports this asset's id.
 */
fun PreparedNativeAsset.createOnClick(onAssetIdClick: (assetId: Int?) -> Unit): (() -> Unit)? {
    return link?.let { { onAssetIdClick(id) } }
}

/**
 * Unlike the asset variants, this always returns a handler, and it reports a null asset id instead
 * of an asset's id.
 */
fun createContainerOnClick(onAssetIdClick: (assetId: Int?) -> Unit): (() -> Unit)? {
    return { onAssetIdClick(null) }
}

/**
 * Maps the entry of [PreparedNativeAssets.titles] under key 6 to the description's [NativeTemplateBaseData.TextField].
 *
 * If [PreparedNativeAssets] doesn't have such a title, `null` is returned.
 * If the title doesn't have a link, the [NativeTemplateBaseData.TextField.onClick] is set to `null`.
 */
fun PreparedNativeAssets.provideDescription(onAssetIdClick: (assetId: Int?) -> Unit): NativeTemplateBaseData.TextField? =
    titles[6]?.let { descTitle ->
        NativeTemplateBaseData.TextField(descTitle.text, descTitle.createOnClick(onAssetIdClick))
    }

/**
 * Maps the entry of [PreparedNativeAssets.data] under key 5 to the sponsored text's [NativeTemplateBaseData.TextField].
 * If [PreparedNativeAssets] doesn't have such data, `null` is returned.
 * If the data doesn't have a link, the [NativeTemplateBaseData.TextField.onClick] is set to `null`.
 */
fun PreparedNativeAssets.provideSponsored(onAssetIdClick: (assetId: Int?) -> Unit): NativeTemplateBaseData.TextField? =
    data[5]?.let { data ->
        NativeTemplateBaseData.TextField(data.value, data.createOnClick(onAssetIdClick))
}

/**
 * Maps the entry of [PreparedNativeAssets.images] under key 0 to the icon's [NativeTemplateBaseData.Image].
 * If [PreparedNativeAssets] doesn't have such an image, `null` is returned.
 * If the image doesn't have a link, the [NativeTemplateBaseData.Image.onClick] is set to `null`.
 */
fun PreparedNativeAssets.provideIcon(onAssetIdClick: (assetId: Int?) -> Unit): NativeTemplateBaseData.Image? =
    images[0]?.let { image ->
        NativeTemplateBaseData.Image(image.precachedAssetUri, image.createOnClick(onAssetIdClick))
}

/**
 * Maps the entry of [PreparedNativeAssets.data] under key 7 to the rating's [NativeTemplateBaseData.Rating].
 * A value that isn't a valid number is treated as a rating of 0.
 * If [PreparedNativeAssets] doesn't have such data, `null` is returned.
 * If the rating data doesn't have a link, the [NativeTemplateBaseData.Rating.onClick] is set to `null`.
 */
fun PreparedNativeAssets.provideRating(onAssetIdClick: (assetId: Int?) -> Unit): NativeTemplateBaseData.Rating? =
    data[7]?.let { data ->
        val rate = data.value.toFloatOrNull() ?: 0f
        // For example, "4.5" gives rate 4.5 out of max 5, and an unparsable value such as "n/a"
        // gives rate 0.
        NativeTemplateBaseData.Rating(
            rate = rate,
            max = 5,
            onClick = data.createOnClick(onAssetIdClick),
        )
    }

/**
 * Maps the entry of [PreparedNativeAssets.titles] under key 4 to the title's [NativeTemplateBaseData.TextField].
 * If [PreparedNativeAssets] doesn't have such a title, `null` is returned.
 * If the title doesn't have a link, the [NativeTemplateBaseData.TextField.onClick] is set to `null`.
 */
fun PreparedNativeAssets.provideTitle(onAssetIdClick: (assetId: Int?) -> Unit): NativeTemplateBaseData.TextField? =
    titles[4]?.let { title ->
        NativeTemplateBaseData.TextField(title.text, title.createOnClick(onAssetIdClick))
    }

/**
 * Maps the entry of [PreparedNativeAssets.data] under key 8 to the CTA text's [NativeTemplateBaseData.CTA].
 * If [PreparedNativeAssets] doesn't have such data, `null` is returned.
 * The CTA is always clickable and reports the id of the CTA text data.
 */
fun PreparedNativeAssets.provideCTAText(onAssetIdClick: (assetId: Int?) -> Unit): NativeTemplateBaseData.CTA? =
    data[8]?.let { data ->
        NativeTemplateBaseData.CTA(data.value, { onAssetIdClick(data.id) })
    }
