/*
 * Shows an ad icon loaded from a URI with Coil, in two fixed sizes with rounded corners. The
 * public small and medium variants only pick the size and corner shape, then pass everything to
 * the private IconImage, which does the loading, clipping and click handling.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * The 64dp size comes after the caller's modifier, so any size the caller already set takes
 * precedence.
 */
@Composable
internal fun IconImageSmall(
    modifier: Modifier = Modifier,
    imageUri: String,
    onClick: (() -> Unit)? = null
) {
    IconImage(
        modifier = modifier.size(64.dp),
        imageUri = imageUri,
        roundedCornerShape = RoundedCornerShapeSmall,
        onClick = onClick
    )
}

@Composable
internal fun IconImageMedium(
    modifier: Modifier = Modifier,
    imageUri: String,
    onClick: (() -> Unit)? = null
) {
    IconImage(
        modifier = modifier.size(42.dp),
        imageUri = imageUri,
        roundedCornerShape = RoundedCornerShapeMedium,
        onClick = onClick
    )
}

/**
 * Clipping comes before the click modifier so the image is drawn inside the rounded shape, and
 * ContentScale.Fit scales the icon to fit whole within the square without cropping.
 */
@Composable
private fun IconImage(
    modifier: Modifier = Modifier,
    imageUri: String,
    roundedCornerShape: RoundedCornerShape,
    onClick: (() -> Unit)? = null
) {
    AsyncImage(
        model = imageUri,
        contentDescription = "ad icon",
        modifier = modifier
            .clip(roundedCornerShape)
            .clickable(onClick = onClick),
        contentScale = ContentScale.Fit
    )
}

@Composable
@Preview(showBackground = true)
private fun IconImagePreview() {
    MaterialTheme {
        IconImage(
            imageUri = "https://cdn.example/icon.png",
            roundedCornerShape = RoundedCornerShapeSmall
        )
    }
}

// Corner sizes are given as a percentage of the icon size.
private val RoundedCornerShapeSmall: RoundedCornerShape = RoundedCornerShape(7)
/**
 * At 42dp this gives corners of 2.1dp, compared with about 4.5dp for the small shape at 64dp.
 */
private val RoundedCornerShapeMedium: RoundedCornerShape = RoundedCornerShape(5)
