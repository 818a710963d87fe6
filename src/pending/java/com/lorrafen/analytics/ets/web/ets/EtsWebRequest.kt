/*
 * Wraps a built OkHttp request so it can pass as a WebRequest.
 */
package com.lorrafen.analytics.ets.web.ets

import com.lorrafen.analytics.ets.web.WebRequest
import okhttp3.Request

data class EtsWebRequest(
    val request: Request
) : WebRequest
