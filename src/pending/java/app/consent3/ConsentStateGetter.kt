/*
 * Returns the manager's current easy-consent state each time it is invoked with Unit.
 */
package app.consent3

import ei.EasyConsentState

internal class ConsentStateGetter(
    private val manager: ConsentManager3,
) : (Unit) -> EasyConsentState {

    override fun invoke(p1: Unit): EasyConsentState {
        return manager.easyConsent.state
    }
}
