/*
 * Defines one shared LogConfig instance that carries the lifecycle module's name and package.
 */
package lifecycle

import log.LogConfig

class LifecycleModules(name: String, pkg: String) : LogConfig(name, pkg) {
    companion object {
        val instance = LifecycleModules(
            name = "LifecycleModule",
            pkg = "com.lorrafen.lifecycle"
        )
    }
}
