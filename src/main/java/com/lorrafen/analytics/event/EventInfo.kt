/*
 * Per-event settings: target services, immediate and GDPR flags, and an optional adjustToken that
 * counts only when non-empty.
 */
package com.lorrafen.analytics.event

import com.lorrafen.extensions.isNotNullOrEmpty

interface EventInfo {

    val services: Set<String>
    val immediate: Boolean
    val adjustToken: String?
    val gdprEvent: Boolean

    val hasAdjustToken: Boolean
        get() = adjustToken.isNotNullOrEmpty()
}
