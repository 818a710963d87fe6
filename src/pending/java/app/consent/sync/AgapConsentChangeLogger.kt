/*
 * Logs a detected AGAP consent change with the state from the pair's first element, ignoring the
 * second.
 */
package app.consent.sync

import agap.AgapState

class AgapConsentChangeLogger : (Pair<AgapState, *>) -> Unit {
    override fun invoke(pair: Pair<AgapState, *>) {
        val state = pair.first
        logConfig { "[Sync] AGAP consent change detected, state=$state" }
    }
}
