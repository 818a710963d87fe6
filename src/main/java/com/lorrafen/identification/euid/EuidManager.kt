/*
 * Exposes the stored EUID as a property: reads go straight to the settings preference, while
 * writes ignore empty strings and persist and log only a changed value.
 */
package com.lorrafen.identification.euid

import com.lorrafen.identification.log.IdentificationLog
import com.lorrafen.identification.settings.IdentificationSettings

internal class EuidManager(
    private val settings: IdentificationSettings
) : EuidManagerApi {

    override var euid: String
        get() = settings.euid.get()
        set(value) {
            if (!isValidEuid(value)) {
                return
            }

            synchronized(this) {
                // Locking on this stops two concurrent setters from both passing this comparison;
                // setting the current value again writes nothing.
                if (value != euid) {
                    settings.euid.set(value)
                    IdentificationLog.v("$TAG euid updated, value = $value")
                }
            }
        }

    private fun isValidEuid(euid: String): Boolean {
        return euid.isNotEmpty()
    }

}
