/*
 * Lays out a medium native ad template: a header row with the icon and a stacked text column, then
 * the caller's content, then a call-to-action button. All of it sits inside NativeContainer, which
 * receives the sponsored flag and the privacy and main-link click handlers. The container's block
 * supplies isTall, which sets the header's top padding to 0 or 16 dp. Its block also has a
 * ColumnScope receiver, which is what lets content() run there.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.nativead.ui.CTAMedium
import com.moloco.sdk.internal.publisher.nativead.ui.IconImageMedium
import com.moloco.sdk.internal.publisher.nativead.ui.RatingMedium
import com.moloco.sdk.internal.publisher.nativead.ui.SponsorTextMedium
import com.moloco.sdk.internal.publisher.nativead.ui.TitleMedium

@Composable
internal fun NativeMedium(
    modifier: Modifier = Modifier,
    data: NativeTemplateBaseData,
    content: @Composable ColumnScope.() -> Unit
) {
    // showSponsoredLabel is true exactly when a sponsored field exists, which matches the
    // sponsor-text branch below.
    NativeContainer(
        modifier = modifier,
        showSponsoredLabel = data.sponsored != null,
        privacyOnClick = data.privacyOnClick,
        containerOnClick = data.mainLinkOnClick
    ) { isTall ->
        val topPadding = if (isTall) 0.dp else 16.dp
        // Header: icon on the left, title / sponsor / rating stacked on the right
        Row(
            modifier = Modifier.padding(
                start = NativeMediumContentHorizontalPadding,
                top = topPadding,
                end = NativeMediumContentHorizontalPadding,
            )
        ) {
            // Each header element gets its own onClick from its field, separate from the
            // containerOnClick passed to the container.
            IconImageMedium(
                uri = data.icon.uri,
                onClick = data.icon.onClick
            )
            Column(
                modifier = Modifier.padding(
                    start = 8.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the title always appears. If sponsored and rating are both null, the column
                // holds the title alone.
                TitleMedium(
                    text = data.title.text,
                    onClick = data.title.onClick
                )
                data.sponsored?.let {
                    SponsorTextMedium(
                        text = it.text,
                        onClick = it.onClick
                    )
                }
                data.rating?.let {
                    RatingMedium(
                        stars = it.stars.toInt(),
                        outOf = it.outOf,
                        onClick = it.onClick
                    )
                }
            }
        }

        // Content is placed between the header and the CTA. Because it runs in the container's
        // ColumnScope, it can use weight to fill the leftover height, as NativeMediumVideo does.
        content()

        CTAMedium(
            text = data.cta.text,
            onClick = data.cta.onClick
        )
    }
}

@Composable
private fun NativeMediumPreview() = MaterialTheme {

}

/**
 * This inset is shared by the header row and NativeMediumVideo's media padding, so their left and
 * right edges line up.
 */
internal val NativeMediumContentHorizontalPadding = 19.dp
