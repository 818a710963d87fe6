/*
 * Holds a random UUID string, created once for each new instance.
 */
package com.lorrafen.ads.analytics

import java.util.UUID

class AdImpressionId {

    val id: String =
        UUID.randomUUID().toString()

    override fun toString(): String =
        "AdImpressionId(id='$id')"

}
