/*
 * Function object that creates a new Config from a context on each call.
 */
package app.config

import android.content.Context

internal object ConfigConstructorRef : (Context) -> app.config.Config {
    override fun invoke(context: Context): app.config.Config {
        return app.config.Config(context)
    }
}
