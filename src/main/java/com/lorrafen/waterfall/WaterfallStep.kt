/*
 * Lists the events a waterfall emits; each one carries a nullable ad unit id.
 */
package com.lorrafen.waterfall

import com.mopub.network.AdResponse

sealed class WaterfallStep {
    abstract val adUnitId: String?

    data class Start(override val adUnitId: String?) : WaterfallStep()
    /**
     * Carries the AdResponse that is being tried.
     */
    data class AttemptStart(override val adUnitId: String?, val response: AdResponse) : WaterfallStep()
    /**
     * The error text for a finished attempt is required and non-null.
     */
    data class AttemptEnd(override val adUnitId: String?, val errorMessge: String) : WaterfallStep()
    /**
     * Unlike AttemptEnd, the end of the whole waterfall may have a null errorMessage.
     */
    data class End(override val adUnitId: String?, val errorMessage: String?) : WaterfallStep()
}
