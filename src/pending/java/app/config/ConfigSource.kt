/*
 * Contract for a config source that adds listener, callback and observer registration, an enable
 * switch, module overrides, a suspending fetch and clearing to ConfigApi.
 */
package app.config

import com.google.gson.h_2
import kotlinx.coroutines.flow.Flow
import listener.ConfigListener
import observer.ConfigObserver

internal interface ConfigSource : ConfigApi {

    fun addListener(listener: ConfigListener)

    fun addCallback(callback: Flow<Unit>)

    fun addObserver(observer: ConfigObserver)

    fun setEnabled(enabled: Boolean)

    fun setOverrides(modulesOverrides: Map<String, h_2?>?)

    suspend fun fetch(
        allowUpdate: Boolean = true,
        forceUpdate: Boolean = false,
        modulesOverrides: Map<String, h_2?>? = null
    )

    fun clear()
}
