/*
 * Builds a WebView ad renderer in Compose. invoke loads the given WebView once through a
 * remembered loader and copies each new visibility value into Compose state. It then calls content
 * to get the overlay lambda and passes all of it, with the load result, to renderWebView.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.webview

import android.webkit.WebView
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import com.moloco.sdk.service_locator.CoreServiceLocator
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.AdRendererContent
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewLoader
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.WebViewLoaderImpl
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.events.interaction.ButtonState
import m40.a0_2
import p50.m1_2

class WebViewRendererContent(
    val webView: WebView,
    val visibilityState: m1_2<Boolean>,
    val renderMode: Int,
    val onMessage: (ButtonState) -> Unit,
    val onDismiss: () -> Unit,
    val onRetry: () -> Unit,
    val durationMillis: Long,
    val content: @Composable () -> (@Composable BoxScope.(Boolean, Boolean, () -> Unit, (ButtonState) -> Unit, Boolean, a0_2, a0_2, () -> Unit) -> Unit),
    val renderParams: AdRendererContent,
    val padding: Dp,
    val isInteractive: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Created once per composition, so recompositions reuse the same loader.
        val webViewLoader: WebViewLoader = remember {
            // Reads the service locator's lazy holder before creating the loader.
            CoreServiceLocator.lazyInstance
            WebViewLoaderImpl()
        }
        // Keyed on webView, so the load runs again only when a different WebView instance arrives.
        val isVisible = remember(webView) {
            webViewLoader.load(webView)
        }

        // Seeded with the current value so the first frame needs no collected emission.
        val currentVisibility = remember { mutableStateOf(visibilityState.value) }

        // Keyed on Unit, so a single collector lives as long as the composition and is cancelled
        // when it leaves.
        LaunchedEffect(Unit) {
            visibilityState.collect { visibility ->
                if (visibility != currentVisibility.value) {
                    currentVisibility.value = visibility
                }
            }
        }

        val boxContent = content()
        renderWebView(
            webView,
            renderMode,
            currentVisibility,
            onMessage,
            onDismiss,
            onRetry,
            null,
            durationMillis,
            boxContent,
            renderParams,
            padding,
            isInteractive,
            isVisible,
        )
    }
}
