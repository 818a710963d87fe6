/*
 * Builds themed content inside a composition: invoke, given a Composer and change flags, either
 * skips when nothing changed or wraps a WebViewRendererContent built from every captured value in
 * a keyed composable lambda and hands it to Theme.adTheme. Optional tracing brackets that work,
 * and the final fields are only read after construction.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview;

import android.webkit.WebView;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.Dp;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererContent;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.theme.Theme;
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.events.ui.ButtonEvent;

import m40.i0_2;

import p50.m1_2;

public final class AdWebViewScaffold implements b50.p {
    public final WebView $webView;
    public final m1_2<Boolean> $trigger;
    public final int $orientation;
    public final b50.l<ButtonEvent, i0_2> $onEvent;
    public final b50.a_2<i0_2> $onClick;
    public final b50.a_2<i0_2> $onClose;
    public final long $backgroundColor;
    /**
     * A composable function that, given a Composer and flags, yields the content lambda; the long
     * type list is that lambda's parameters, ending with the Composer and Integer it takes in
     * turn.
     */
    public final b50.p<Composer, Integer, b50.c_2<BoxScope, Boolean, Boolean, b50.a_2<i0_2>, b50.l<? super ButtonEvent, i0_2>, Boolean, m40.a0_2, m40.a0_2, b50.a_2<i0_2>, Composer, Integer, i0_2>> $content;
    public final AdRendererContent $adContext;
    public final Dp $dp;
    public final boolean $enabled;

    public AdWebViewScaffold(WebView webView, m1_2<Boolean> trigger, int orientation,
            b50.l<? super ButtonEvent, i0_2> onEvent, b50.a_2<i0_2> onClick,
            b50.a_2<i0_2> onClose, long backgroundColor,
            b50.p<? super Composer, ? super Integer, ? extends b50.c_2<? super BoxScope, ? super Boolean, ? super Boolean, ? super b50.a_2<i0_2>, ? super b50.l<? super ButtonEvent, i0_2>, ? super Boolean, ? super m40.a0_2, ? super m40.a0_2, ? super b50.a_2<i0_2>, ? super Composer, ? super Integer, i0_2>> content,
            AdRendererContent adRendererContent, Dp dp, boolean enabled) {
        this.$webView = webView;
        this.$trigger = trigger;
        this.$orientation = orientation;
        // Narrows the wildcard types to the field's exact type; generics are erased at run time,
        // so this cast checks nothing and a mismatched callback would fail only where it is
        // invoked.
        this.$onEvent = (b50.l<ButtonEvent, i0_2>) onEvent;
        this.$onClick = onClick;
        this.$onClose = onClose;
        this.$backgroundColor = backgroundColor;
        // The same unchecked narrowing, done through the raw type b50.p.
        this.$content = (b50.p<Composer, Integer, b50.c_2<BoxScope, Boolean, Boolean, b50.a_2<i0_2>, b50.l<? super ButtonEvent, i0_2>, Boolean, m40.a0_2, m40.a0_2, b50.a_2<i0_2>, Composer, Integer, i0_2>>) (b50.p) content;
        this.$adContext = adRendererContent;
        this.$dp = dp;
        this.$enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Compose's usual skip test: when the low two flag bits equal 2 and the composer allows
        // skipping, the earlier output is kept and nothing below runs; flags 6 give 6 & 3 = 2 and
        // may skip, while flags 7 give 3 and re-render.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing runs only while a trace is recording, and this traceEventStart is matched by
            // the traceEventEnd below, which checks the same condition.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(553564605, intValue, -1, "com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview.defaultAdWebViewRenderer.<anonymous>.<anonymous>.<anonymous> (AdWebViewRenderer.kt:161)");
            }
            Dp dp = this.$dp;
            boolean enabled = this.$enabled;
            WebView webView = this.$webView;
            m1_2<Boolean> trigger = this.$trigger;
            int orientation = this.$orientation;
            b50.l<ButtonEvent, i0_2> onEvent = this.$onEvent;
            b50.a_2<i0_2> onClick = this.$onClick;
            b50.a_2<i0_2> onClose = this.$onClose;
            long backgroundColor = this.$backgroundColor;
            b50.p content = this.$content;
            AdRendererContent adRendererContent = this.$adContext;
            // Created with a fixed key and tracking on, so the composer keeps one lambda instance
            // at this position across recompositions and refreshes what it calls.
            Theme.adTheme(false, ComposableLambdaKt.composableLambda(composer, -101529568, true, new WebViewRendererContent(webView, trigger, orientation, onEvent, onClick, onClose, backgroundColor, content, adRendererContent, dp, enabled)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return i0_2.a;
    }
}
