package com.lorrafen.ads.analytics.screen

/**
 * Receives screen changes; implementations decide what counts as a change and what gets logged.
 */
interface ScreenNameController {

    /**
     * Notify that screen is changed.
     *
     * @param newScreen new screen name or null if there is no screen
     */
    fun handleNewScreen(newScreen: String?)
}
