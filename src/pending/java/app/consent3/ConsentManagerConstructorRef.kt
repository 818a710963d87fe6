package app.consent3

import android.content.Context

/**
 * Constructor reference used by the [ConsentManager] singleton holder.
 */
object ConsentManagerConstructorRef : (Context) -> ConsentManager {

    /**
     * Builds a new ConsentManager on each call; no caching happens here.
     */
    override fun invoke(context: Context): ConsentManager = ConsentManager(context)

}
