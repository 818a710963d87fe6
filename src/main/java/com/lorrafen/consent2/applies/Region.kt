package com.lorrafen.consent2.applies

import com.lorrafen.PublicApi

/**
 * Region.
 */
@PublicApi
enum class Region(val value: Int) {

    /**
     * Numbers match the server header and stored values; changing them misreads saved data.
     */
    UNKNOWN(-1),
    EU(1),
    US_CA(2),
    OTHER(0);

    companion object {

        /**
         * Convert Int to [Region].
         * @return Corresponding [Region] for numeric value or [Region.UNKNOWN] if incorrect data passed.
         */
        fun fromInt(value: Int?): Region = values().firstOrNull { it.value == value } ?: UNKNOWN
    }

}
