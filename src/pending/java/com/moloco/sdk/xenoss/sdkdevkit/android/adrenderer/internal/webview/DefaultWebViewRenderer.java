/*
 * Produces the default overlay: a stateless singleton whose invoke, given a Composer and flags,
 * builds OverlayFactory.defaultOverlay from null and zero arguments and returns that composable
 * lambda instead of i0_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.OverlayFactory;

public final class DefaultWebViewRenderer implements b50.p {
    public static final DefaultWebViewRenderer INSTANCE = new DefaultWebViewRenderer();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer it = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // This replaceable group must be closed by the endReplaceableGroup below; there is no
        // early return between them, so the pairing holds on every path.
        it.startReplaceableGroup(-349315014);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-349315014, intValue, -1, "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.defaultAdWebViewRenderer.<anonymous> (AdWebViewRenderer.kt:155)");
        }
        ComposableLambda overlay = OverlayFactory.defaultOverlay(null, null, 0L, 0L, 0L, null, null, it, 255);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        it.endReplaceableGroup();
        return overlay;
    }
}
