package com.lorrafen.ads.settings

/**
 * Settings calls of the ads component, as the Unity plugin makes them.
 */
interface AdsSettingsApi {

    fun setAppScreen(screenName: String?)

    fun setRemoveAdsPurchased(purchased: Boolean)

    fun trackUserAction()
}
