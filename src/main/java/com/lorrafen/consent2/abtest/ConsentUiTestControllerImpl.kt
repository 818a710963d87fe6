/*
 * Turns the A/B test service's group strings for the consent UI test into ConsentUiVariant values,
 * either by requesting a fresh assignment or by reading the current one.
 */
package com.lorrafen.consent2.abtest

import com.lorrafen.abtest.AbTestApi
import io.reactivex.Maybe
import io.reactivex.Single

internal class ConsentUiTestControllerImpl(
    private val abTestApi: AbTestApi
) : ConsentUiTestController {
    
    override fun distribute(): Single<ConsentUiVariant> {
        // Passes a 3000 ms timeout and waitConnection false, then maps the returned group to its
        // variant.
        return abTestApi.distribute(
            testName = ConsentUiTest.NAME,
            outGroup = ConsentUiTest.Group.OUT.group,
            timeoutMillis = ConsentUiTest.DISTRIBUTION_TIMEOUT_MILLIS,
            waitConnection = false
        ).map {
            ConsentUiTest.Group.fromString(it).uiVariant
        }
    }

    override fun getCurrentVariant(): Maybe<ConsentUiVariant> {
        // A null or empty stored group yields an empty Maybe instead of a variant.
        return abTestApi.getCurrentAbTestGroup(ConsentUiTest.NAME)
            ?.takeUnless(String::isNullOrEmpty)
            ?.let { Maybe.just(it) }
            ?.map {
                ConsentUiTest.Group.fromString(it).uiVariant
            }
            ?: Maybe.empty()
    }
}
