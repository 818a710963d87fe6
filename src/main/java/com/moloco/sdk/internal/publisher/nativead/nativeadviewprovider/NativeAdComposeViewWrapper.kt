/*
 * Wraps a caller's composable in a ComposeView tied to the given activity, running it inside
 * MaterialTheme and handing it a fill-max-size modifier.
 */
package com.moloco.sdk.internal.publisher.nativead.nativeadviewprovider

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView

fun NativeAdComposeViewWrapper(
    activity: Activity,
    content: @Composable (Modifier) -> Unit
) : ComposeView {
    return ComposeView(activity).apply {
        this.setContent {
            MaterialTheme {
                // The content must apply this modifier itself in order to fill the view.
                content(Modifier.fillMaxSize())
            }
        }
    }
}
