/*
 * Copies Adjust's session statistics into an event's parameter bundle. Each call reads a fresh
 * state snapshot and writes the time spent in seconds and the session count in place, overwriting
 * any earlier values under those keys.
 */
package com.lorrafen.analytics.ets.utils

import android.os.Bundle
import com.adjust.sdk.ActivityStateProvider
import com.adjust.sdk.ActivityStateProxy
import com.lorrafen.analytics.ets.domain.EtsEvent

internal class AdjustEventParamsAppenderImpl(
    private val adjustActivityStateProvider: ActivityStateProvider,
) : EventParamsAppender {

    override fun appendParams(event: EtsEvent) {
        val adjustState: ActivityStateProxy = adjustActivityStateProvider.getState()
        val params: Bundle = event.params
        params.apply {
            putLong(KEY_TIME_SPENT, adjustState.timeSpentSeconds)
            putInt(KEY_SESSION, adjustState.sessionCount)
        }
    }
}
