/*
 * Contract for assigning a consent UI variant and reading the stored one.
 */
package com.lorrafen.consent2.abtest

import io.reactivex.Maybe
import io.reactivex.Single

internal interface ConsentUiTestController {

    fun distribute(): Single<ConsentUiVariant>

    fun getCurrentVariant(): Maybe<ConsentUiVariant>

}
