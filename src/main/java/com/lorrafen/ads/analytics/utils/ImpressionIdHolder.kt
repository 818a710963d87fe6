/*
 * Exposes a current impression ID and a way to replace it.
 */
package com.lorrafen.ads.analytics.utils

import com.lorrafen.ads.analytics.ImpressionId

interface ImpressionIdHolder {
    val id: ImpressionId

    fun updateId()
}
