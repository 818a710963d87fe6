/*
 * Stores the arguments of one AdWebViewUi.render call so it can be replayed later: invoke takes a
 * Composer and an Integer, passes the stored web view, modifier, ad content and adjusted flags to
 * render, and returns i0_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererContent;

import m40.i0_2;

public final class AdWebViewComposable implements b50.p {
    public final WebView $webView;
    public final Modifier $modifier;
    public final AdRendererContent $adContext;
    public final int $changed;

    public AdWebViewComposable(WebView webView, Modifier modifier, AdRendererContent adRendererContent, int i) {
        this.$webView = webView;
        this.$modifier = modifier;
        this.$adContext = adRendererContent;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is unboxed only as a type check and its value is ignored, so a null
        // or non-Integer argument still throws before rendering.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Sets the lowest bit before forwarding, so the flags passed on are always odd: a stored 4
        // becomes 5, while a stored 5 stays 5.
        int i = this.$changed | 1;
        AdWebViewUi.render(this.$webView, this.$modifier, this.$adContext, composer, i);
        return i0_2.a;
    }
}
