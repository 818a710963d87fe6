/*
 * LogConfig subclass with one shared companion instance carrying fixed names, exposed to Java as a
 * static field.
 */
package fcm

import logging.LogConfig

class FcmModule(
    name: String,
    applicationName: String
) : LogConfig(
    name = name,
    applicationName = applicationName
) {
    companion object {
        @JvmField
        val instance = FcmModule(
            name = "FcmModule",
            applicationName = "com.lorrafen.fcm"
        )
    }
}
