/*
 * Draws a clickable row of star icons for a rating in Compose. Rating emits outOf stars and fills
 * the first stars of them. RatingSmall and RatingMedium only fix the row height before delegating.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.moloco.sdk.R

/**
 * Filled stars use the first colour and the remaining stars the grey one, applied as the icon
 * tint.
 */
private val StarFillColor = Color(0xFFFFC700)
private val StarNonFillColor = Color(0xFFD9D9D9)

@Composable
internal fun Rating(
    modifier: Modifier = Modifier,
    stars: Int,
    outOf: Int,
    onClick: () -> Unit
) {
    Row(
        modifier.clickable(onClick)
    ) {
        // For example, stars = 3 and outOf = 5 gives three filled stars and then two grey ones. If
        // outOf is zero or less the range is empty and nothing is drawn, and a stars value above
        // outOf fills every star.
        for (i in 1..outOf) {
            Star(
                fill = i <= stars
            )
            // The 1.dp gap goes only between stars, so nothing trails the last one.
            if (i != outOf) {
                 Spacer(Modifier.width(1.dp))
            }
        }
    }
}

@Composable
internal fun RatingSmall(
    modifier: Modifier = Modifier,
    stars: Int,
    outOf: Int,
    onClick: () -> Unit
) {
    Rating(modifier = modifier.height(15.dp), stars = stars, outOf = outOf, onClick = onClick)
}

@Composable
internal fun RatingMedium(
    modifier: Modifier = Modifier,
    stars: Int,
    outOf: Int,
    onClick: () -> Unit
) {
    Rating(modifier = modifier.height(12.dp), stars = stars, outOf = outOf, onClick = onClick)
}

@Composable
private fun Star(
    modifier: Modifier = Modifier,
    fill: Boolean
) {
    Icon(
        painter = painterResource(id = R.drawable.moloco_star),
        contentDescription = "rating star",
        modifier = modifier,
        tint = if (fill) StarFillColor else StarNonFillColor
    )
}

@Composable
internal fun SpacerS() {
    // Gives a fixed 80.dp vertical gap with no width.
    Spacer(
        modifier = Modifier.height(80.dp)
    )
}

@Preview(device = Devices.NEXUS_5)
@Composable
private fun StarPreview() {
    MaterialTheme {
        Star(fill = true)
    }
}
