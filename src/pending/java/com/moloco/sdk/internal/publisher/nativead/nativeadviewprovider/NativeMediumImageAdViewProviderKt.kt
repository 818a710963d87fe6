/*
 * Turns the image stored at asset id 1 into the template's main image, pairing its precached URI
 * with a click handler from createOnClick, or returns null when there is no such image.
 */
@file:JvmName("NativeMediumImageAdViewProviderKt")

package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.PreparedNativeAssets

fun PreparedNativeAssets.provideMainImage(onAssetIdClick: (Int?) -> Unit): NativeTemplateBaseData.Image? {
    // The main image is stored under asset id 1
    val imageAsset = images[1]
    if (imageAsset != null) {
        return NativeTemplateBaseData.Image(
            imageAsset.precachedAssetUri,
            createOnClick(imageAsset, onAssetIdClick)
        )
    }
    return null
}
