/*
 * Contract for adding parameters to an event by mutating it in place.
 */
package com.lorrafen.analytics.ets.utils

import com.lorrafen.analytics.ets.domain.EtsEvent

internal interface EventParamsAppender {

    fun appendParams(event: EtsEvent)
}
