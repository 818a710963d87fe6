/*
 * Gson data shape for one server event, with fields mapped to the short JSON keys "e", "p" and
 * "n".
 */
package com.lorrafen.analytics.serverevents.web.dto

import com.google.gson.annotations.SerializedName

internal data class ServerEventDto(
    @SerializedName("e")
    val eventNameOrToken: String? = null,
    @SerializedName("p")
    val params: Map<String, Any>? = null,
    @SerializedName("n")
    val network: String? = null
)
