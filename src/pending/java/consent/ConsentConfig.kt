/*
 * Log configuration that exposes one shared instance, AdsConsent, for the ads consent package.
 */
package consent

import logging.LogConfig

class ConsentConfig(name: String, packageName: String) : LogConfig(name, packageName) {
    companion object {
        val AdsConsent = ConsentConfig(
            name = "AdsConsent",
            packageName = "com.lorrafen.ads.consent"
        )
    }
}
