/*
 * Function object that takes an Intent and does nothing with it.
 */
package app.consent2

import android.content.Intent

internal class IntentHandler : (Intent) -> Unit {
    override fun invoke(it: Intent) {}
}
