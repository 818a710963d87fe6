/*
 * Replays one call to AdWebViewRenderer.renderContentWithSlots: the constructor stores the
 * activity, ad controller, web view, orientation, event, click and back callbacks, overlay, ad
 * content and two slot lambdas, and invoke forwards them with the Composer it is given and a fixed
 * flags literal, returning i0_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.app.Activity;
import android.webkit.WebView;

import androidx.compose.runtime.Composer;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererContent;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.AdController;

import m40.i0_2;

public final class AdWebViewContentWithSlots implements b50.p {
    public final Activity $activity;
    public final AdController $adController;
    public final WebView $webView;
    public final int $orientation;
    public final b50.l $onEvent;
    public final b50.a_2 $onClick;
    public final b50.b_2 $overlay;
    public final AdRendererContent $adContext;
    /**
     * The two slots share one type and are told apart only by position, so swapping slotA and
     * slotB in the constructor call still compiles but swaps what renderContentWithSlots receives
     * in those parameters.
     */
    public final b50.c_2 $slotA;
    public final b50.c_2 $slotB;
    public final b50.a_2 $onBack;

    public AdWebViewContentWithSlots(Activity activity, AdController adController, WebView webView, int orientation, b50.l onEvent, b50.a_2 onClick, b50.b_2 overlay, AdRendererContent adRendererContent, b50.c_2 slotA, b50.c_2 slotB, b50.a_2 onBack, int changed) {
        this.$activity = activity;
        this.$adController = adController;
        this.$webView = webView;
        this.$orientation = orientation;
        this.$onEvent = onEvent;
        this.$onClick = onClick;
        this.$overlay = overlay;
        this.$adContext = adRendererContent;
        this.$slotA = slotA;
        this.$slotB = slotB;
        this.$onBack = onBack;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxing the second argument only enforces that it is an Integer; a null or other type
        // throws here before any rendering.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int i = 24577;
        AdWebViewRenderer.renderContentWithSlots(this.$activity, this.$adController, this.$webView, this.$orientation, this.$onEvent, this.$onClick, this.$overlay, this.$adContext, this.$slotA, this.$slotB, this.$onBack, composer, i);
        return i0_2.a;
    }
}
