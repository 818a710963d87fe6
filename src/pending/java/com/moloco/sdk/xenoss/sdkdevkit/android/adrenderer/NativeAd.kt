/*
 * Public factory that builds a NativeAd from an activity and ad markup by handing everything to
 * NativeAdImpl. It supplies defaults for the coroutine scope, the external link handler and the
 * impression URL transformer, which leaves URLs unchanged.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer

import android.app.Activity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ExternalLinkHandler
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.nativead.NativeAdImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

public fun NativeAd(
    activity: Activity,
    adm: String,
    scope: CoroutineScope = MainScope(),
    externalLinkHandler: ExternalLinkHandler = ExternalLinkHandler(activity),
    impressionTrackingUrlTransformer: (String) -> String = doNotTransformUrl,
): NativeAd {
    return NativeAdImpl(
        activity = activity,
        adm = adm,
        scope = scope,
        externalLinkHandler = externalLinkHandler,
        impressionTrackingUrlTransformer = impressionTrackingUrlTransformer,
    )
}
