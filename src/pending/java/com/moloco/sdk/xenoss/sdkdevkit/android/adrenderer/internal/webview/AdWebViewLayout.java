/*
 * Defers one call to AdWebViewRenderer.renderLayout until a Composer is available: the constructor
 * captures the web view, orientation, mutable state, three callbacks, modifier, background color,
 * content lambda, ad content, spacing, enabled flag and event source, and invoke passes them with
 * the Composer and a fixed flags literal, returning i0_2.a.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererContent;

import m40.i0_2;

public final class AdWebViewLayout implements b50.p {
    public final WebView $webView;
    public final int $orientation;
    /**
     * The MutableState is held by reference, so any write made through it during rendering is
     * visible to every other holder of the same state object.
     */
    public final MutableState $state;
    public final b50.l $onEvent;
    public final b50.a_2 $onClick;
    public final b50.a_2 $onClose;
    public final Modifier $modifier;
    public final long $backgroundColor;
    public final b50.c_2 $content;
    public final AdRendererContent $adContext;
    public final float $spacing;
    public final boolean $enabled;
    public final p50.i_2 $events;

    public AdWebViewLayout(WebView webView, int orientation, MutableState mutableState, b50.l onEvent, b50.a_2 onClick, b50.a_2 onClose, Modifier modifier, long backgroundColor, b50.c_2 content, AdRendererContent adRendererContent, float spacing, boolean enabled, p50.i_2 events, int changed) {
        this.$webView = webView;
        this.$orientation = orientation;
        this.$state = mutableState;
        this.$onEvent = onEvent;
        this.$onClick = onClick;
        this.$onClose = onClose;
        this.$modifier = modifier;
        this.$backgroundColor = backgroundColor;
        this.$content = content;
        this.$adContext = adRendererContent;
        this.$spacing = spacing;
        this.$enabled = enabled;
        this.$events = events;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        b50.c_2 content = this.$content;
        int i = 385;
        // onClick and onClose share the type b50.a_2 and sit side by side, so swapping them in
        // this argument list would still compile but route each callback to the other's parameter.
        AdWebViewRenderer.renderLayout(this.$webView, this.$orientation, this.$state, this.$onEvent, this.$onClick, this.$onClose, this.$modifier, this.$backgroundColor, content, this.$adContext, this.$spacing, this.$enabled, this.$events, composer, i);
        return i0_2.a;
    }
}
