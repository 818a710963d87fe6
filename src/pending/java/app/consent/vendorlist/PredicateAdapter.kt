/*
 * Adapts s3_2 to s30.g; test fails unless invoke returns a Boolean.
 */
package app.consent.vendorlist

import androidx.compose.foundation.layout.s3_2

class PredicateAdapter(private val predicate: s3_2) : s30.g<Any> {

    override fun test(t: Any): Boolean {
        return predicate.invoke(t) as Boolean
    }
}
