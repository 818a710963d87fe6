/*
 * Holds the data for a medium native template that carries a main image, and hands title,
 * sponsored, icon, rating, CTA and both click callbacks to NativeTemplateBaseData.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

internal class NativeMediumImageData(
    val mainImage: NativeTemplateBaseData.Image,
    title: NativeTemplateBaseData.TextField,
    sponsored: NativeTemplateBaseData.TextField?,
    icon: NativeTemplateBaseData.Image,
    rating: NativeTemplateBaseData.Rating?,
    cta: NativeTemplateBaseData.CTA,
    privacyOnClick: (() -> Unit)?,
    mainLinkOnClick: (() -> Unit)?,
) : NativeTemplateBaseData(title, sponsored, icon, rating, cta, privacyOnClick, mainLinkOnClick)
