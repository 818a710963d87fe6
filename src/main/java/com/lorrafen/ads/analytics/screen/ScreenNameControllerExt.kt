package com.lorrafen.ads.analytics.screen

/**
 * Adds read access to the screen state kept by handleNewScreen.
 */
interface ScreenNameControllerExt : ScreenNameController {

    /**
     * [new screen name][handleNewScreen] or null if there is no screen.
     */
    val currentScreen: String?

    /**
     * Previous [detected new screen name][handleNewScreen] or null if there was no screen.
     */
    val previousScreen: String?
}
