/*
 * Logging configuration with a fixed tag and prefix, shared as one static instance.
 */
package app.config2

import app.logging.LogConfig

class ConfigModule(tag: String, prefix: String) : LogConfig(tag, prefix) {

    companion object {
        @JvmField
        val INSTANCE = ConfigModule("ConfigModule", "com.lorrafen.config")
    }
}
