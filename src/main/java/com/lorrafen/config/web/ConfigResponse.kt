/*
 * Holds three string fields of a config reply, each defaulting to empty, with a readable toString.
 */
package com.lorrafen.config.web

class ConfigResponse(
    val privacyPolicyVersion: String = "",
    val termsVersion: String = "",
    val config: String = ""
) {
    override fun toString(): String {
        return "ConfigResponse(privacyPolicyVersion=$privacyPolicyVersion, termsVersion=$termsVersion, config='$config')"
    }
}
