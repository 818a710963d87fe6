/*
 * Draws the shared outer frame of a native ad: a white, full-width column that sends taps to a
 * container callback, an optional 20 dp header row with a sponsor label and a privacy control, and
 * then the caller's content. The content lambda is told whether the header was drawn, so it can
 * react to it. A preview renders the frame with both header items on.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.nativead.ui.Privacy
import com.moloco.sdk.internal.publisher.nativead.ui.SponsorLabel
import com.moloco.sdk.internal.publisher.nativead.ui.clickable

private val NativeBannerBackground: Color = Color.White

@Composable
internal fun NativeContainer(
    modifier: Modifier = Modifier,
    showSponsoredLabel: Boolean,
    privacyOnClick: (() -> Unit)?,
    containerOnClick: (() -> Unit)?,
    content: @Composable ColumnScope.(showHeader: Boolean) -> Unit
) {
    // The caller's modifier is applied first, then the white background and the container click
    // handler, so taps anywhere in the column, header included, reach containerOnClick unless a
    // child handles them.
    Column(
        modifier = modifier
            .background(NativeBannerBackground)
            .clickable(containerOnClick)
            .fillMaxWidth(),
    ) {
        // The header is drawn when either item exists; for example, showSponsoredLabel false with
        // a non-null privacyOnClick still gives a row that holds only the privacy control.
        val showHeader = showSponsoredLabel || privacyOnClick != null

        if (showHeader) {
            Row(
                modifier = Modifier.height(20.dp),
            ) {
                if (showSponsoredLabel) {
                    SponsorLabel(Modifier.padding(start = 1.dp, top = 1.dp))
                }

                if (privacyOnClick != null) {
                    // Pushes the privacy option to the end of the row.
                    Spacer(Modifier.weight(1f))
                    Privacy(onClick = privacyOnClick)
                }
            }
        }

        // Called after the header, so the content stacks below it; showHeader tells it whether the
        // 20 dp row takes up the top.
        content(showHeader)
    }
}

/**
 * Both header items are enabled and both callbacks do nothing, so the sponsor label and the
 * privacy control both appear above placeholder text.
 */
@Preview(name = "Light Mode", showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun NativeContainerPreview() {
    MaterialTheme {
        NativeContainer(
            modifier = Modifier.wrapContentHeight(),
            showSponsoredLabel = true,
            privacyOnClick = {},
            containerOnClick = {},
        ) {
            Text(
                text = "Inner content",
                color = MolocoTextColorOnDarkBackground,
            )
        }
    }
}
