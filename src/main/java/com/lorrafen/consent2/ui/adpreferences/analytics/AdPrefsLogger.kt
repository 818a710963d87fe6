package com.lorrafen.consent2.ui.adpreferences.analytics

import com.lorrafen.consent2.ui.base.analytics.BaseUiLogger

/**
 * Logs events for the ad preferences screen.
 */
interface AdPrefsLogger : BaseUiLogger {

    /**
     * Logs action on select all button for purposes tab.
     */
    fun logSelectAllPurposes(newState: Boolean, oldState: Boolean?)

    /**
     * Logs action on select all button for partners tab.
     */
    fun logSelectAllPartners(newState: Boolean, oldState: Boolean?)

    /**
     * Logs action on accept all button.
     */
    fun logAcceptAll(oldState: Boolean?)

    /**
     * Logs action on save and exit button.
     */
    fun logSaveAndExit(oldState: Boolean?)

    /**
     * Logs action on learn more button.
     */
    fun logLearnMore()
}
