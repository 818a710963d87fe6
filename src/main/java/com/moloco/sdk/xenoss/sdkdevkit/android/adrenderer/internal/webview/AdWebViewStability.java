/*
 * Empty final class whose only content is Compose's stability-inference annotation.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class AdWebViewStability {
}
