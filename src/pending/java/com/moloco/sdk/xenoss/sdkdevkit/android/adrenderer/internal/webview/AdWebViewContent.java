/*
 * Replays one call to AdWebViewRenderer.renderContent once a Composer is available: the
 * constructor captures the activity, web view, orientation, event, click and back callbacks,
 * overlay and ad content, and invoke forwards every captured value in constructor order with a
 * fixed flags literal, returning i0_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.app.Activity;
import android.webkit.WebView;

import androidx.compose.runtime.Composer;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererContent;

import m40.i0_2;

public final class AdWebViewContent implements b50.p {
    public final Activity $activity;
    public final WebView $webView;
    public final int $orientation;
    public final b50.l $onEvent;
    public final b50.a_2 $onClick;
    public final b50.b_2 $overlay;
    public final AdRendererContent $adContext;
    public final b50.a_2 $onBack;

    public AdWebViewContent(Activity activity, WebView webView, int orientation, b50.l onEvent, b50.a_2 onClick, b50.b_2 overlay, AdRendererContent adRendererContent, b50.a_2 onBack, int changed) {
        this.$activity = activity;
        this.$webView = webView;
        this.$orientation = orientation;
        this.$onEvent = onEvent;
        this.$onClick = onClick;
        this.$overlay = overlay;
        this.$adContext = adRendererContent;
        this.$onBack = onBack;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer and the second an Integer; a wrong type fails with
        // ClassCastException before rendering starts, and the Integer's value is not otherwise
        // read.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        AdWebViewRenderer.renderContent(this.$activity, this.$webView, this.$orientation, this.$onEvent, this.$onClick, this.$overlay, this.$adContext, this.$onBack, composer, 12582913);
        return i0_2.a;
    }
}
