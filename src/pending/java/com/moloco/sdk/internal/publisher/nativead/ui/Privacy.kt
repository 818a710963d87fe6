/*
 * Draws a tappable privacy icon fixed at 20 dp, along with a preview.
 */
package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.moloco.sdk.R
import f0.a0_2
import o1.b_2
import y0.v_2

@Composable
internal fun Privacy(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // requiredSize keeps the icon at 20 dp even when the incoming modifier or parent constraints
    // ask for another size.
    f0.v_2.a(
        painter = b_2.a(id = R.drawable.moloco_privacy),
        contentDescription = "privacy",
        modifier = modifier
            .requiredSize(20.dp)
            .clickable(onClick),
        tint = v_2.h,
    )
}

/**
 * The preview passes an empty onClick, so tapping it does nothing.
 */
@Composable
private fun PrivacyPreview() {
    a0_2.a {
        Privacy(onClick = {})
    }
}
