/*
 * Sends one WebRequest and reports an EtsProcessResult status code.
 */
package com.lorrafen.analytics.ets.web

import com.lorrafen.analytics.ets.domain.EtsProcessResult

internal interface WebClient {

    @EtsProcessResult
    fun sendRequest(request: WebRequest): Int
}
