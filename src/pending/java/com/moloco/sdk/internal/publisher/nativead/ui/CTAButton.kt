package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.moloco.sdk.internal.MolocoBlue
import w1.b0_2
import y0.v_2

/**
 * An Int here is a percentage of the shorter side. At 30dp height, 3% gives a corner radius of
 * about 0.9dp.
 */
private val CTASmallShape = RoundedCornerShape(3)
private val CTASmallFontSize = 10.sp

/**
 * A small CTA button composable function, 94dp wide and 30dp high.
 *
 * @param modifier The modifier to be applied to the button.
 * @param text The text to be displayed on the button.
 * @param onClick The callback function to be invoked when the button is clicked.
 */
@Composable
public fun CTASmall(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    CTA(
        modifier = modifier.size(width = 94.dp, height = 30.dp),
        shape = CTASmallShape,
        fontSize = CTASmallFontSize,
        text = text,
        onClick = onClick,
    )
}

/**
 * Square corners, because the medium button spans the full width.
 */
private val CTAMediumShape = RectangleShape
private val CTAMediumFontSize = 12.sp

/**
 * A medium CTA button composable function that fills the available width and is 33dp high.
 *
 * @param modifier The modifier to be applied to the button.
 * @param text The text to be displayed on the button.
 * @param onClick The callback function to be invoked when the button is clicked.
 */
@Composable
public fun CTAMedium(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {

    CTA(
        modifier = modifier.fillMaxWidth().height(33.dp),
        shape = CTAMediumShape,
        fontSize = CTAMediumFontSize,
        text = text,
        onClick = onClick,
    )
}

/**
 * This value shares its name with the PaddingValues function, and CTA below refers to this value.
 * Padding is horizontal only (10dp each side), so the fixed 30dp or 33dp height is left to the
 * text.
 */
private val PaddingValues = PaddingValues(start = 10.dp, end = 10.dp, top = 0.dp, bottom = 0.dp)

/**
 * Preview only: shows both variants stacked 16dp apart.
 */
@Preview(apiLevel = 21, showBackground = true)
@Composable
private fun CTAPreview() {
    MaterialTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            CTASmall(text = "CTA text", onClick = {})
            CTAMedium(text = "CTA text", onClick = {})
        }
    }
}

@Composable
private fun CTA(
    modifier: Modifier,
    shape: Shape,
    fontSize: TextUnit,
    text: String,
    onClick: () -> Unit,
) {
    Button(
        modifier = modifier,
        shape = shape,
        contentPadding = PaddingValues,
        colors = androidx.compose.material.ButtonDefaults.buttonColors(
            backgroundColor = MolocoBlue,
            contentColor = v_2.d,
        ),
        onClick = onClick,
    ) {
        // One line only, because both variants have a fixed height. A null textAlign leaves the
        // default alignment.
        NativeAdText(text = text, maxLines = 1, fontWeight = b0_2.d, fontSize = fontSize, textAlign = null)
    }
}
