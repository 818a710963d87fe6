package app.consent

import app.consent.analytics.ConsentState

/**
 * State checker that verifies if the analytics consent is in accepted state.
 */
internal class AcceptedStateChecker(val manager: ConsentManager2) : (Unit) -> Boolean {
    override fun invoke(ignored: Unit): Boolean {
        // This reads the current state on each event and ignores the emitted value.
        return manager.vendorStateHelper.state == ConsentState.ACCEPTED
    }
    }
