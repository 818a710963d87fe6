package intent

import android.content.Intent

/**
 * Single intent listener shared among IntentRelay.
 */
fun interface IntentListener {
    /**
     * The intent may be null, so implementations must handle a missing intent.
     */
    fun onIntent(intent: Intent?)
}
