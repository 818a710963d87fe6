/*
 * Renders native-ad text in a font family built from the R.font.inter_regular resource. Caller
 * styling passes straight through, and letter spacing is fixed at zero with ellipsis overflow.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import b30.n_2
import com.moloco.sdk.R
import d2.l_2
import f0.i0_2
import w1.b0_2
import w1.m_2
import w1.s
import y0.v_2

/**
 * This is private text typography for native ad.
 */
private val NativeAdTextFont: w1.n_2 =
    s(n_2.g(arrayOf<m_2>(l_2.a(R.font.inter_regular))))

/**
 * maxLines defaults to 1, so long text is cut to one line with an ellipsis unless the caller
 * raises it. onClick has no default, so every caller must pass one, even if null.
 */
@Composable
internal fun NativeAdText(
    modifier: Modifier = Modifier,
    text: String,
    color: v_2 = v_2.h,
    maxLines: Int = 1,
    fontWeight: b0_2? = null,
    fontSize: d2.n_2 = d2.n_2.c,
    onClick: (() -> Unit)?,
) {
    // The font family comes from the file-level value, which is built once instead of on every
    // recomposition.
    i0_2.c(
        text = text,
        modifier = modifier.clickable(onClick),
        color = color,
        fontSize = fontSize,
        fontFamily = NativeAdTextFont,
        fontWeight = fontWeight,
        letterSpacing = g.a_2.i(0),
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
}
