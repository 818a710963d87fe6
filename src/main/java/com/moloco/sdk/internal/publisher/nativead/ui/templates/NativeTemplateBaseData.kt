package com.moloco.sdk.internal.publisher.nativead.ui.templates

import androidx.compose.runtime.Stable

/**
 * Base data class for native ad templates, containing all the common elements that can be shared across different native ad layouts.
 *
 * @property title The title of the native ad, typically the main headline or message. This is required.
 * @property sponsored Optional sponsored text field that indicates if the ad is sponsored content.
 * @property icon The icon of the native ad, usually a logo or an image representing the advertiser or product.
 * @property rating Optional rating information, including the stars and the number it is out of (e.g., 4 stars out of 5).
 * @property cta The call-to-action (CTA) button of the native ad, which directs users to take an action (e.g., "Buy Now", "Learn More").
 * @property privacyOnClick Optional click handler for the privacy button displayed on the native ad.
 * @property mainLinkOnClick Optional click handler for the main link on the native ad.
 *
 * This class is designed to encapsulate the essential components needed to render a native ad.
 * Each parameter corresponds to a specific UI element in the native ad, allowing for customization of the ad's appearance and interactions.
 */
@Stable
public open class NativeTemplateBaseData(
    val title: TextField,
    val sponsored: TextField?,
    val icon: Image,
    val rating: Rating?,
    val cta: CTA,
    val privacyOnClick: (() -> Unit)?,
    val mainLinkOnClick: (() -> Unit)?,
) {
    /**
     * Represents a text field with an optional click action.
     *
     * @property text The text to be displayed.
     * @property onClick The click handler for the text field, or null.
     */
    @Stable
    public class TextField(
        val text: String,
        val onClick: (() -> Unit)?,
    )

    /**
     * Represents an image with an optional click action.
     *
     * @property uri The URI of the image to be displayed.
     * @property onClick The click handler for the image, or null.
     */
    @Stable
    public class Image(
        val uri: String,
        val onClick: (() -> Unit)?,
    )

    /**
     * Represents a rating element with stars and an optional click action.
     *
     * @property stars The number of stars filled as the rating value.
     * @property outOf The total number of stars available for the rating.
     * @property onClick The click handler for the rating stars, or null.
     */
    @Stable
    public class Rating(
        val stars: Float,
        val outOf: Int,
        val onClick: (() -> Unit)?,
    )

    /**
     * Represents a call-to-action (CTA) button with a click action.
     *
     * @property text The text to be displayed on the CTA button.
     * @property onClick The click handler for the CTA button.
     */
    @Stable
    public class CTA(
        val text: String,
        val onClick: () -> Unit,
    )
}
