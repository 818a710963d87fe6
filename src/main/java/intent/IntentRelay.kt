package intent

import android.content.Intent
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Single intent listener class to forward IntentListener.onIntent events to all added listeners.
 */
object IntentRelay : IntentListener {

    /**
     * Copy-on-write set ignores duplicate listeners and lets forwarding iterate a snapshot while
     * listeners are added or removed.
     */
    val listeners: CopyOnWriteArraySet<IntentListener> = CopyOnWriteArraySet()

    override fun onIntent(intent: Intent?) {
        listeners.forEach { listener ->
            listener.onIntent(intent)
        }
    }
}
