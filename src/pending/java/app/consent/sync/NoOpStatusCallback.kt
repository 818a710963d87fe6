/*
 * OptInState callback that ignores the state it receives and does nothing.
 */
package app.consent.sync

import optin.OptInState

class NoOpStatusCallback : (OptInState) -> Unit {
    override fun invoke(state: OptInState) {
    }
}
