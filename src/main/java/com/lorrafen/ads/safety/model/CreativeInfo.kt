package com.lorrafen.ads.safety.model

import com.lorrafen.ads.AdType

/**
 * Wrapper to store creative info
 */
data class CreativeInfo(
    val type: AdType,
    val id: String,
    val clickUrl: String,
    val network: String
) {

    companion object {

        /**
         * Its result always satisfies isEmpty(), because type is ignored by that check.
         */
        fun empty(type: AdType) = CreativeInfo(type, "", "", "")

    }

    /**
     * True if id, clickUrl and network are all empty
     */
    fun isEmpty(): Boolean {
        return id.isEmpty() && clickUrl.isEmpty() && network.isEmpty()
    }
}
