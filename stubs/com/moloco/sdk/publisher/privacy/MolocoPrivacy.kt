// Stand-in for the Moloco SDK's privacy settings (not in the tree): keeps what it is given.
package com.moloco.sdk.publisher.privacy

object MolocoPrivacy {

    data class PrivacySettings(
        val isUserConsent: Boolean? = null,
        val isAgeRestrictedUser: Boolean? = null,
        val isDoNotSell: Boolean? = null
    )

    @Volatile
    var privacySettings: PrivacySettings = PrivacySettings()
        private set

    @JvmStatic
    fun setPrivacy(privacySettings: PrivacySettings) {
        this.privacySettings = privacySettings
    }
}
