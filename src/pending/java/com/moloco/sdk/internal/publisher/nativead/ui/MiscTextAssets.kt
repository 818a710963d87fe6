/*
 * Provides the styled text parts of a native ad: sponsor text, title and a fixed sponsored label.
 * Each composable picks only a color, font size and weight, then passes them with the caller's
 * text, modifier and click handler to NativeAdText.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.moloco.sdk.R

/**
 * The Small variant uses 12sp and the Medium variant 10sp, so Small shows the larger sponsor text.
 */
@Composable
internal fun SponsorTextSmall(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    NativeAdText(
        modifier = modifier,
        text = text,
        color = TitleColor,
        fontSize = 12.sp,
        fontWeight = SponsorTextWeight,
        onClick = onClick
    )
}

@Composable
internal fun SponsorTextMedium(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    NativeAdText(
        modifier = modifier,
        text = text,
        color = TitleColor,
        fontSize = 10.sp,
        fontWeight = SponsorTextWeight,
        onClick = onClick
    )
}

/**
 * Titles use the bold weight, at 15sp for small and 12sp for medium.
 */
@Composable
internal fun TitleSmall(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    NativeAdText(
        modifier = modifier,
        text = text,
        color = TitleColor,
        fontSize = 15.sp,
        fontWeight = TitleFontWeight,
        onClick = onClick
    )
}

@Composable
internal fun TitleMedium(
    modifier: Modifier = Modifier,
    text: String,
    onClick: (() -> Unit)? = null
) {
    NativeAdText(
        modifier = modifier,
        text = text,
        color = TitleColor,
        fontSize = 12.sp,
        fontWeight = TitleFontWeight,
        onClick = onClick
    )
}

/**
 * The text comes from a string resource, so it follows the app's locale, and no click handler is
 * passed.
 */
@Composable
internal fun SponsorLabel(modifier: Modifier = Modifier) {
    NativeAdText(
        modifier = modifier,
        text = stringResource(R.string.moloco_sponsored),
        color = Color(0xFF969696),
        fontSize = 8.sp,
        fontWeight = SponsorTextWeight,
        onClick = null
    )
}

/**
 * Both sponsor texts and both titles share this color, while the label uses its own lighter grey.
 */
private val TitleColor = Color(0xFF505050)
private val TitleFontWeight = FontWeight.Bold
private val SponsorTextWeight = FontWeight.Normal
