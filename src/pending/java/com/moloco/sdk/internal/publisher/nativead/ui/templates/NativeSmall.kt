/*
 * Renders a compact native ad from a NativeTemplateBaseData. The icon sits at the left, and to its
 * right a column stacks the title above a row that pairs the optional sponsored text and rating
 * with the call-to-action button. NativeContainer wraps the layout and receives the privacy
 * handler, the main-link handler and whether a sponsored label should show. It hands back a flag
 * that decides whether the content keeps its top padding. Each asset passes its own click handler
 * to its small composable, and a preview at the end draws the layout with sample data.
 */
package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.moloco.sdk.internal.publisher.nativead.ui.CTASmall
import com.moloco.sdk.internal.publisher.nativead.ui.IconImageSmall
import com.moloco.sdk.internal.publisher.nativead.ui.RatingSmall
import com.moloco.sdk.internal.publisher.nativead.ui.SponsorTextSmall
import com.moloco.sdk.internal.publisher.nativead.ui.TitleSmall

/**
 * Inset between the container edge and the content on the left and right sides.
 */
private val ContentHorizontalPadding = 14.dp

/**
 * Always used for the bottom padding, and for the top padding only when the container does not
 * report skipTopPadding.
 */
private val ContentVerticalPadding = 18.dp

/**
 * Gap placed before the text column and before the CTA, separating each from the element on its
 * left.
 */
private val AssetHorizontalPadding = 10.dp

/**
 * Optional fields are handled by null checks. A null sponsored field both hides its text and sets
 * showSponsoredLabel to false, and a null rating leaves out the stars entirely.
 */
@Suppress("ComplexMethod", "ComplexCondition", "FunctionNaming")
@Composable
public fun NativeSmall(
    modifier: Modifier = Modifier,
    data: NativeTemplateBaseData,
) {
    // The lambda parameter comes from NativeContainer. When it is true the Row's top padding
    // becomes 0.dp, otherwise 18.dp, while start, end and bottom stay at 14, 14 and 18 dp.
    NativeContainer(
        modifier = modifier,
        showSponsoredLabel = data.sponsored != null,
        privacyOnClick = data.privacyOnClick,
        containerOnClick = data.mainLinkOnClick,
    ) { skipTopPadding ->
        Row(
            modifier =
                Modifier
                    .padding(
                        start = ContentHorizontalPadding,
                        top = if (skipTopPadding) 0.dp else ContentVerticalPadding,
                        end = ContentHorizontalPadding,
                        bottom = ContentVerticalPadding,
                    ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // icon
            IconImageSmall(
                src = data.icon.uri,
                onClickAction = data.icon.onClick,
            )

            // Start padding keeps the text column 10.dp away from the icon, and the column takes
            // the width the Row has left after the icon.
            Column(
                modifier = Modifier.padding(start = AssetHorizontalPadding),
            ) {
                // title
                TitleSmall(
                    text = data.title.text,
                    onClickAction = data.title.onClick,
                )

                Row {
                    // weight(1f) makes this column fill the width left after the CTA is measured
                    // at its own size, so the CTA keeps its natural width at the end of the row.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        // sponsored
                        data.sponsored?.let {
                            SponsorTextSmall(
                                text = it.text,
                                onClickAction = it.onClick,
                            )
                        }

                        // rating stars
                        data.rating?.let {
                            // stars is converted with toInt, which truncates rather than rounds,
                            // so a rating of 4.7 is drawn as 4 stars out of outOf.
                            RatingSmall(
                                stars = it.stars.toInt(),
                                outOf = it.outOf,
                                onClick = it.onClick,
                            )
                        }
                    }

                    // CTA
                    CTASmall(
                        modifier = Modifier.padding(start = AssetHorizontalPadding),
                        text = data.cta.text,
                        onClickAction = data.cta.onClick,
                    )
                }
            }
        }
    }
}

/**
 * Sample data fills every optional field, so the preview shows the sponsored text, the rating and
 * a handler for each click.
 */
@Suppress("UnusedPrivateMember")
@Preview(showBackground = true)
@Composable
private fun NativeSmallPreview() {
    MaterialTheme {
        Surface {
            com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeSmall(
                data =
                    com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData(
                        title =
                            com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData.TextField(
                                text = "Title",
                                onClick = {},
                            ),
                        sponsored =
                            com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData.TextField(
                                text = "Title",
                                onClick = {},
                            ),
                        icon =
                            com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData.Image(
                                uri = "",
                                onClick = {},
                            ),
                        rating =
                            com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData.Rating(
                                stars = 4f,
                                outOf = 5,
                                onClick = {},
                            ),
                        cta =
                            com.moloco.sdk.internal.publisher.nativead.ui.templates.NativeTemplateBaseData.CTA(
                                text = "CTA",
                                onClick = {},
                            ),
                        privacyOnClick = {},
                        mainLinkOnClick = {},
                    ),
            )
        }
    }
}
