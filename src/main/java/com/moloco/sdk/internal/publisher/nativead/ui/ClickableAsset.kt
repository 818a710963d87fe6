package com.moloco.sdk.internal.publisher.nativead.ui

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * Makes the element clickable only when [onClick] is not `null`.
 */
internal fun Modifier.clickable(onClick: (() -> Unit)?): Modifier {
    // With a null onClick the modifier is returned unchanged, so no click handling or ripple is
    // added.
    return if (onClick != null) clickable(onClick = onClick) else this
}
