package com.lorrafen.consent2.applies

/**
 * Source of the [Region] data.
 */
enum class RegionSource(val value: Int) {

    /**
     * Numbers are persisted; anything unrecognised reads back as MANUAL.
     */
    MANUAL(1),
    SERVER(2);

    companion object {

        /**
         * Convert Int to [RegionSource].
         * @return Corresponding [RegionSource] for numeric value or [RegionSource.MANUAL] if incorrect data passed.
         */
        fun fromInt(value: Int?): RegionSource = values().firstOrNull { it.value == value } ?: MANUAL
    }

}
